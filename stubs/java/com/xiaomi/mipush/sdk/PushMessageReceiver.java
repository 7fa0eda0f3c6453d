package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Xiaomi push's PushMessageReceiver (com.xiaomi.mipush.sdk), the push service's receiver base.
 * There is no push service here; a broadcast to the receiver hands its MiPushMessage (extra
 * {@link #KEY_MESSAGE}, with {@link #KEY_TYPE} "clicked", "arrived" or "passthrough") or its
 * MiPushCommandMessage (extra {@link #KEY_COMMAND}; command "register" goes to onReceiveRegisterResult as
 * well) to the matching method.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String KEY_MESSAGE = "key_message";
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_COMMAND = "key_command";

    @Override
    public void onReceive(Context context, Intent intent) {
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(KEY_MESSAGE);
        if (message != null) {
            String type = intent.getStringExtra(KEY_TYPE);
            if ("clicked".equals(type)) onNotificationMessageClicked(context, message);
            else if ("arrived".equals(type)) onNotificationMessageArrived(context, message);
            else onReceivePassThroughMessage(context, message);
        }
        MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(KEY_COMMAND);
        if (command != null) {
            if ("register".equals(command.getCommand())) onReceiveRegisterResult(context, command);
            onCommandResult(context, command);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
