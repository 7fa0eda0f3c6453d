package com.cy.yaoyue.yuan.views.custom;

import android.app.Activity;

import com.cy.yaoyue.R;

/**
 * 去认证提示
 */
public class AlertDialogCertificationUtil {

    public interface AlertDialogImageClickListener {
        void clickListener(boolean isClose);
    }

    /**
     * Shows the message with one button and a close control. It cannot be cancelled, so the
     * listener always hears how it closed: false from the button, true from the close control.
     */
    public static void showDialog(final Activity activity, String content, String buttonText, final AlertDialogImageClickListener listener) {
        AlertDialogCloseUtil.showDialog(activity, R.layout.view_alert_dialog_certification, null, content, buttonText,
                listener == null ? null : new AlertDialogCloseUtil.AlertDialogUtiClickListener() {
                    @Override
                    public void clickListener(boolean isCancel) {
                        listener.clickListener(isCancel);
                    }
                });
    }
}
