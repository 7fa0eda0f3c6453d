/*
 * Shows one payment result dialog that cannot be cancelled; a success flag chooses its icon,
 * heading, two description lines and button text. Both outcomes use the same button, which closes
 * the dialog and then calls the listener. The caller therefore decides what the button means:
 * acknowledge on success, pay again on failure. showDialog and dialogDismiss share the one static
 * dialog under the class lock.
 */
package com.cy.yaoyue.yuan.views.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.yaoyue.R;

/**
 * 支付结果
 */
public class AlertDialogPayResutlUtil {

    /**
     * Null when no result dialog is showing; a new showDialog call dismisses the current one
     * first.
     */
    private static AlertDialog dialog;

    /**
     * isSusses picks the success or failure content. listener may be null, in which case the
     * button only closes the dialog.
     */
    public static void showDialog (final Activity activity, final boolean isSusses, final AlertDialogClickListener listener) {
        synchronized (AlertDialogPayResutlUtil.class) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            // The old dialog is closed even when this check then returns without showing a new
            // one.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false);
            // The layout must be set after show(), which builds the dialog's default content.
            dialog = builder.show();
            dialog.setContentView(R.layout.view_alert_dialog_pay_result);

            final TextView tvStatus = (TextView) dialog.findViewById(R.id.tvStatus);
            final TextView tvBtn = (TextView) dialog.findViewById(R.id.tvBtn);
            final TextView tvDes1 = (TextView) dialog.findViewById(R.id.tvDes1);
            final TextView tvDes2 = (TextView) dialog.findViewById(R.id.tvDes2);
            ImageView ivStatus = (ImageView) dialog.findViewById(R.id.ivStatus);
            // Every text view and the icon are set in both branches, so what is shown never
            // depends on values left in the layout.
            if (isSusses) {
                ivStatus.setImageResource(R.drawable.pay_successful);
                tvStatus.setText("支付成功");
                tvDes1.setText("您已完成支付");
                tvDes2.setText("谢谢您对我们的支持");
                tvBtn.setText("知道了");
            } else {
                ivStatus.setImageResource(R.drawable.pay_fail);
                tvStatus.setText("支付失败");
                tvDes1.setText("最后一步出了点问题");
                tvDes2.setText("请重新支付");
                tvBtn.setText("重新支付");
            }
            tvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogDismiss();
                    if (listener != null) {
                        // The same callback fires for both outcomes; a caller that needs to know
                        // which must keep isSusses itself.
                        listener.click();
                    }
                }
            });

            Display d = activity.getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            d.getSize(outSize);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Width is 74% of the screen width, e.g. 1080 px gives 799 px.
            lp.width = (int) (outSize.x * 0.74);
            dialog.getWindow().setAttributes(lp);

            dialog.getWindow().setBackgroundDrawableResource (android.R.color.transparent);
        }
    }

    private static synchronized void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
