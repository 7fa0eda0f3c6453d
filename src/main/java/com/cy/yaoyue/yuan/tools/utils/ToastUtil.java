/*
 * Short toasts shown on the application context from ContextHolder, which must be initialised
 * first.
 */
package com.cy.yaoyue.yuan.tools.utils;

import android.text.TextUtils;
import android.widget.Toast;

/**
 * 全局 Toast，空消息不显示
 */
public class ToastUtil {

    public static void toast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(ContextHolder.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void toast(int resId) {
        // The resource is resolved first, so empty strings are skipped here too.
        toast(ContextHolder.getContext().getString(resId));
    }
}
