package com.cy.yaoyue;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * ARouter keeps static state across tests while Robolectric makes a new Application per test: reset it after each.
 * The dialog helpers keep their last dialog in a static field too; a dialog of a finished test's window is dropped.
 * Requests still running are cancelled and their answers dropped, so they don't reach the next test's screens.
 */
public class ARouterReset extends ExternalResource {
    private static final String[] DIALOG_HELPERS = {
            "com.hyphenate.easeui.utils.custom.ProgressDialogUtils",
            "com.cy.yaoyue.yuan.views.custom.AlertDialogSimpleUtil",
            "com.cy.yaoyue.yuan.views.custom.AlertDialogManRegisterSuccess",
            "com.cy.yaoyue.yuan.views.custom.TextSelectDialogUtil",
            "com.cy.yaoyue.yuan.views.custom.AlertDialogCustomUtil",
            "com.cy.yaoyue.yuan.views.custom.AlertDialogPayResutlUtil",
            "com.cy.yaoyue.yuan.views.custom.AlertDialogManCallVoice",
            "com.cy.yaoyue.yuan.views.custom.AlertDialogImage",
            "com.cy.yaoyue.yuan.views.custom.AlertDialogCloseUtil",
            "com.cy.yaoyue.yuan.views.custom.pickview.PickViewUtil"};

    @Override
    protected void after() {
        okhttp3.Dispatcher calls = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        calls.cancelAll();
        for (int i = 0; i < 250 && calls.runningCallsCount() > 0; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        com.lzy.okgo.OkGo.getInstance().getDelivery().removeCallbacksAndMessages(null);
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        for (String name : DIALOG_HELPERS) {
            Class<?> helper;
            try {
                helper = Class.forName(name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                for (Field f : helper.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && android.app.Dialog.class.isAssignableFrom(f.getType())) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
