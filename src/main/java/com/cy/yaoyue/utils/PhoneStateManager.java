/*
 * Fans system call-state changes out to registered callbacks through one listener held by an
 * app-wide singleton. The telephony listener is attached when the first callback is added and
 * detached when the last one is removed, so it runs only while at least one callback is
 * registered.
 */
package com.cy.yaoyue.utils;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 系统电话状态（来电、接听、挂断）：有回调登记时才监听
 */
public class PhoneStateManager {

    public interface PhoneStateCallback {
        void onCallStateChanged(int state, String phoneNumber);
    }

    private static PhoneStateManager instance;
    private final TelephonyManager telephonyManager;
    /**
     * Copy-on-write, so callbacks can be added or removed while the listener is iterating over
     * them.
     */
    private final List<PhoneStateCallback> callbacks = new CopyOnWriteArrayList<>();
    private final PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            for (PhoneStateCallback callback : callbacks) {
                callback.onCallStateChanged(state, phoneNumber);
            }
        }
    };

    private PhoneStateManager(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static synchronized PhoneStateManager get(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton never holds on to an activity.
            instance = new PhoneStateManager(context.getApplicationContext());
        }
        return instance;
    }

    public void addStateCallback(PhoneStateCallback callback) {
        // Duplicates are ignored, so each callback is notified once per change.
        if (callbacks.contains(callback)) {
            return;
        }
        if (callbacks.isEmpty()) {
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        callbacks.add(callback);
    }

    public void removeStateCallback(PhoneStateCallback callback) {
        if (callbacks.remove(callback) && callbacks.isEmpty()) {
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
        }
    }
}
