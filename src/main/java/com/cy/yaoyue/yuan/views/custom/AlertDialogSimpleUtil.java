/*
 * Shows one dialog with a message and a single button that closes it and then calls the listener.
 * Unlike the other dialogs here, its builder keeps the default cancel behaviour, so the back key
 * can close it without calling the listener. showDialog and dialogDismiss share the one static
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
import android.widget.TextView;

import com.cy.yaoyue.R;

/**
 * 弹窗
 */
public class AlertDialogSimpleUtil {

    /**
     * Null when no dialog from this class is showing.
     */
    private static AlertDialog dialog;

    public interface AlertDialogUtiClickListener {
        void clickListener();
    }

    /**
     * content and buttonText go straight into the two text views.
     */
    public static void showDialog (final Activity activity, String content, String buttonText, final AlertDialogUtiClickListener listener) {
        synchronized (AlertDialogSimpleUtil.class) {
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

            // Created and shown in one step; the custom layout set next replaces the content the
            // dialog builds when shown.
            dialog = new AlertDialog.Builder(activity).show();
            dialog.setContentView(R.layout.view_alert_dialog_simple);

            final TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
            final TextView tvBtn = (TextView) dialog.findViewById(R.id.tvBtn);
            tvTitle.setText(content);
            tvBtn.setText(buttonText);
            tvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is cleared before the listener runs, so a listener that opens a
                    // new dialog of this class keeps it open.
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
            // Width is 84% of the display width, wider than the 74% used by the other dialogs:
            // 1080 px gives 907 px.
            lp.width = (int) (outSize.x * 0.84);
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
