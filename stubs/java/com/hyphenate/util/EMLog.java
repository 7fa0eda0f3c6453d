package com.hyphenate.util;

import android.util.Log;

/**
 * Stand-in for the Hyphenate IM SDK's EMLog: logs while the client's debug mode is on
 * ({@link com.hyphenate.chat.EMClient#setDebugMode}).
 */
public class EMLog {

    public static boolean debugMode;

    public static void d(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, msg);
        }
    }
}
