/*
 * Shows one dialog that cannot be cancelled, with a single button that closes it and then calls
 * the listener. showDialog and dialogDismiss share the one static dialog under the class lock, and
 * each new call closes any dialog still open before building another.
 */
package com.cy.yaoyue.yuan.views.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cy.yaoyue.R;

/**
 * 注册成功对话框
 */
public class AlertDialogManRegisterSuccess {

    private static AlertDialog dialog;

    /**
     * Called only after the dialog has already been dismissed.
     */
    public interface AlertDialogManCallClickListener {
        void clickListener();
    }

    public static void showDialog(final Activity activity, final AlertDialogManCallClickListener listener) {
        synchronized (AlertDialogManRegisterSuccess.class) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            // Returns silently for a null, finishing or (from API 17) destroyed activity, and the
            // listener is then never called.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false);
            // show() comes before setContentView so the custom layout replaces the content built
            // when the dialog is first shown.
            dialog = builder.show();
            dialog.setContentView(R.layout.view_alert_dialog_register_sucess);

            final TextView tvBtn = (TextView) dialog.findViewById(R.id.tvBtn);

            tvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogDismiss();
                    if (listener != null) {
                        listener.clickListener();
                    }
                }
            });


            Display d = activity.getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            d.getSize(outSize);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Width is 74% of the display width, truncated to whole pixels.
            lp.width = (int) (outSize.x * 0.74);
            dialog.getWindow().setAttributes(lp);

            dialog.getWindow().setBackgroundDrawableResource (android.R.color.transparent);
        }
    }

    /**
     * Shares the class lock with showDialog, so clearing the field and building a new dialog never
     * overlap.
     */
    private static synchronized void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
