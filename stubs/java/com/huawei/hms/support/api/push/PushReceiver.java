package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Huawei push's PushReceiver (com.huawei.hms.support.api.push), the push service's receiver base.
 * There is no push service here; a broadcast to the receiver hands a token (extra {@link #KEY_TOKEN}) to
 * onToken, or an event (extra {@link #KEY_EVENT}, an Event name) to onEvent, with the broadcast's extras.
 */
public abstract class PushReceiver extends BroadcastReceiver {

    public static final String KEY_TOKEN = "device_token";
    public static final String KEY_EVENT = "event_type";

    public enum Event { NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (intent.hasExtra(KEY_TOKEN)) onToken(context, intent.getStringExtra(KEY_TOKEN), extras);
        if (intent.hasExtra(KEY_EVENT)) onEvent(context, Event.valueOf(intent.getStringExtra(KEY_EVENT)), extras);
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
