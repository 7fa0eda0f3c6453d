/*
 * Shows one two-choice dialog at a time and keeps it in a static field. Each call dismisses any
 * dialog still held, then, if the activity is still alive, builds a new dialog with a custom
 * layout, fills in the texts and sizes the window. A choice clears the field before the listener
 * runs.
 */
package com.cy.yaoyue.yuan.views.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cy.yaoyue.R;

/**
 * 标题、内容加两个选项的弹窗
 */
public class AlertDialogCustomUtil {

    /**
     * Holds the single dialog this class has open. Showing again dismisses the previous one.
     */
    private static AlertDialog dialog;

    /**
     * Receives 0 or 1, for whichever choice was tapped.
     */
    public interface ItemClickListener {
        void clickListener(int position);
    }

    /**
     * Shows an optional title, the message and two choices side by side. A choice dismisses the
     * dialog and passes its position, 0 for item0 and 1 for item1. Back or an outside touch closes
     * the dialog without calling the listener.
     */
    public static void showDialog(final Activity activity, String title, String content, String item0, String item1, final ItemClickListener listener) {
        // Uses the same class monitor as the static synchronized dialogDismiss, so both guard the
        // static field together.
        synchronized (AlertDialogCustomUtil.class) {
            // The old dialog is dismissed even when this call then returns early, so a finishing
            // activity is left with no dialog.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // isDestroyed exists only from API 17, so older versions check isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return;
            }

            // show runs first because AlertDialog installs its default content when first shown,
            // which would replace a layout set earlier.
            dialog = new AlertDialog.Builder(activity).show();
            dialog.setContentView(R.layout.view_alert_dialog_custom);

            final TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
            final TextView tvContent = (TextView) dialog.findViewById(R.id.tvContent);
            final TextView tvItem0 = (TextView) dialog.findViewById(R.id.tvItem0);
            final TextView tvItem1 = (TextView) dialog.findViewById(R.id.tvItem1);
            // A null or empty title hides the title row.
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
            }
            tvContent.setText(content);
            tvItem0.setText(item0);
            tvItem1.setText(item1);
            tvItem0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is cleared before the listener runs. If the listener opens another
                    // dialog here, that new dialog is not dismissed afterwards.
                    dialogDismiss();
                    if (listener != null) {
                        listener.clickListener(0);
                    }
                }
            });
            tvItem1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogDismiss();
                    if (listener != null) {
                        listener.clickListener(1);
                    }
                }
            });

            Display d = activity.getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            d.getSize(outSize);
            // Example: a display 1080 px wide gives a window 864 px wide.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // 80% of the display width, truncated.
            lp.width = (int) (outSize.x * 0.8);
            dialog.getWindow().setAttributes(lp);

            // A transparent window background lets the layout's own background show.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * static synchronized locks the class object, the same lock used in showDialog.
     */
    private static synchronized void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
