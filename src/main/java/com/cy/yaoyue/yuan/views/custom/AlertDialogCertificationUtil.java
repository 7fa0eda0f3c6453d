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
 * 去认证提示
 */
public class AlertDialogCertificationUtil {

    /**
     * Holds the single dialog this class has open. Showing again dismisses the previous one.
     */
    private static AlertDialog dialog;

    public interface AlertDialogImageClickListener {
        void clickListener(boolean isClose);
    }

    /**
     * Shows the message with one button and a close control. It cannot be cancelled, so the
     * listener always hears how it closed: false from the button, true from the close control.
     */
    public static void showDialog(final Activity activity, String content, String Button, final AlertDialogImageClickListener listener) {
        showDialog(activity, R.layout.view_alert_dialog_certification, content, Button, listener);
    }

    /**
     * The same prompt in another layout (AlertDialogGoBuyVipUtil's). One prompt is open at a time.
     */
    static void showDialog(final Activity activity, int layout, String content, String Button, final AlertDialogImageClickListener listener) {
        synchronized (AlertDialogCertificationUtil.class) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false);
            // setContentView must follow show() so the custom layout is not replaced.
            dialog = builder.show();
            dialog.setContentView(layout);

            final TextView tvContent = (TextView) dialog.findViewById(R.id.tvContent);
            final TextView tvBtn = (TextView) dialog.findViewById(R.id.tvBtn);
            final TextView tvClose = (TextView) dialog.findViewById(R.id.tvClose);
            tvContent.setText(content);
            tvBtn.setText(Button);
            tvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogDismiss();
                    if (listener != null) {
                        listener.clickListener(false);
                    }
                }
            });
            tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogDismiss();
                    if (listener != null) {
                        listener.clickListener(true);
                    }
                }
            });

            Display d = activity.getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            d.getSize(outSize);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // 74% of the display width, truncated.
            lp.width = (int) (outSize.x * 0.74);
            dialog.getWindow().setAttributes(lp);

            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private static synchronized void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
