package com.hyphenate.push.platform.meizu;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;

/**
 * Stand-in for the Hyphenate IM SDK's Meizu push receiver: a tapped chat notice opens the app. There is no push
 * service here, so there is no push id to hand to an IM server.
 */
public class EMMzMsgReceiver extends MzPushMessageReceiver {

    @Override
    public void onNotificationClicked(Context context, MzPushMessage message) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        }
    }
}
