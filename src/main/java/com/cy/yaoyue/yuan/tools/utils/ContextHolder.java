/*
 * Holds the application context that SharedInfo, RDDatabaseLoader and ToastUtil read; initial must
 * run before they do, or getContext returns null.
 */
package com.cy.yaoyue.yuan.tools.utils;

import android.content.Context;

/**
 * 全局 Context 持有者，由 Application 初始化
 */
public class ContextHolder {
    private static Context sContext;

    public static void initial(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
