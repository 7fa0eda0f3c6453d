package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * Stand-in for Meizu push's MzPushMessageReceiver (com.meizu.cloud.pushsdk), the push service's receiver base.
 * There is no push service here; a broadcast to the receiver hands its MzPushMessage (extra
 * {@link #KEY_MESSAGE}, with {@link #KEY_TYPE} "clicked" or "deleted") to the matching method, and a push id
 * (extra {@link #KEY_PUSH_ID}) to onRegister and onRegisterStatus.
 */
public abstract class MzPushMessageReceiver extends BroadcastReceiver {

    public static final String KEY_MESSAGE = "key_message";
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_PUSH_ID = "key_push_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        MzPushMessage message = (MzPushMessage) intent.getSerializableExtra(KEY_MESSAGE);
        if (message != null) {
            if ("deleted".equals(intent.getStringExtra(KEY_TYPE))) onNotificationDeleted(context, message);
            else onNotificationClicked(context, message);
        }
        String pushId = intent.getStringExtra(KEY_PUSH_ID);
        if (pushId != null) {
            onRegister(context, pushId);
            onRegisterStatus(context, new RegisterStatus(pushId));
        }
    }

    public void onRegister(Context context, String pushId) {
    }

    public void onUnRegister(Context context, boolean success) {
    }

    public void onPushStatus(Context context, PushSwitchStatus status) {
    }

    public void onRegisterStatus(Context context, RegisterStatus status) {
    }

    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {
    }

    public void onSubTagsStatus(Context context, SubTagsStatus status) {
    }

    public void onSubAliasStatus(Context context, SubAliasStatus status) {
    }

    public void onNotificationClicked(Context context, MzPushMessage message) {
    }

    public void onNotificationDeleted(Context context, MzPushMessage message) {
    }
}
