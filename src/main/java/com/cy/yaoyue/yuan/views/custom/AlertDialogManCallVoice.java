/*
 * Shows one dialog that cannot be cancelled, with the remaining gold balance and three actions.
 * The main button closes it and calls the listener, the close icon only closes it, and the buy
 * link closes it and routes to the gold purchase page through ARouter. showDialog and
 * dialogDismiss share the one static dialog under the class lock, and each new call replaces any
 * open one.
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.R;

/**
 * 语音通话金币提示对话框
 */
public class AlertDialogManCallVoice {

    /**
     * Null when no dialog from this class is showing.
     */
    private static AlertDialog dialog;

    public interface AlertDialogManCallClickListener {
        void clickListener();
    }

    public static void showDialog(final Activity activity, String gold, final AlertDialogManCallClickListener listener) {
        synchronized (AlertDialogManCallVoice.class) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            // Returns without showing anything if the activity can no longer host a window; by
            // then the old dialog has already been closed.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false);
            // The layout is set after show() so it replaces the content AlertDialog builds when
            // first shown.
            dialog = builder.show();
            dialog.setContentView(R.layout.view_alert_dialog_call_voice);

            final TextView tvGold = (TextView) dialog.findViewById(R.id.tvGold);
            final TextView tvBtn = (TextView) dialog.findViewById(R.id.tvBtn);
            final TextView tvBuyGold = (TextView) dialog.findViewById(R.id.tvBuyGold);
            final ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);

            // gold is shown exactly as passed, with no parsing; a null value is printed as the
            // text null by string concatenation.
            tvGold.setText("剩余：" + gold + "金币");

            tvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogDismiss();
                    if (listener != null) {
                        listener.clickListener();
                    }
                }
            });

            // The close icon never notifies the listener, so the caller is not told when the user
            // simply closes.
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogDismiss();
                }
            });

            tvBuyGold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogDismiss();
                    // Navigation happens after dismissal, and the listener is not called on this
                    // path.
                    ARouter.getInstance().build ("/hnlf/user/buyGold").navigation();
                }
            });


            Display d = activity.getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            d.getSize(outSize);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Width is 74% of the screen width, e.g. 799 px on a 1080 px display.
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
