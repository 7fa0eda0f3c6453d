/*
 * Global click throttle shared by all callers.
 */
package com.cy.yaoyue.yuan.tools.utils;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class ClickUtil {
    private static final long INTERVAL = 1000;
    /**
     * Starting at -1000 lets the first call pass: at an elapsed time of 0, 0 - (-1000) = 1000,
     * which is not below 1000.
     */
    private static long lastClickTime = -INTERVAL;

    /** 距上次有效点击不足 1 秒返回 true（这次点击应忽略） */
    public static synchronized boolean isFastClick() {
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
