/*
 * Shows a prompt that cannot be cancelled, with an optional title, a message, one action button
 * and a close control, 74% of the display wide on a transparent window. All the showDialog
 * overloads lead to the one taking a layout, which keeps at most one dialog in the static field:
 * opening another dismisses the earlier one first. Both controls clear that field through
 * dialogDismiss before the listener hears false from the button or true from the close control.
 * The showDialog body and dialogDismiss hold the same lock, the class object.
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
 * 带关闭按钮的提示弹窗
 */
public class AlertDialogCloseUtil {

    /**
     * The one dialog this class tracks; null when none is open. Only showDialog sets it, and
     * showDialog and dialogDismiss clear it.
     */
    private static AlertDialog dialog;

    public interface AlertDialogUtiClickListener {
        void clickListener(boolean isCancel);
    }

    /** Same dialog without a title. */
    public static void showDialog(final Activity activity, String content, String buttonText, final AlertDialogUtiClickListener listener) {
        showDialog(activity, null, content, buttonText, listener);
    }

    /**
     * Shows an optional title, the message, one button and a close control. It cannot be
     * cancelled: the button gives the listener false, the close control true. The listener may be
     * null.
     */
    public static void showDialog(final Activity activity, String title, String content, String buttonText, final AlertDialogUtiClickListener listener) {
        showDialog(activity, R.layout.view_alert_dialog_close, title, content, buttonText, listener);
    }

    /**
     * The same dialog in another layout (the certification and VIP prompts'). One such dialog is open at a time.
     */
    static void showDialog(final Activity activity, int layout, String title, String content, String buttonText, final AlertDialogUtiClickListener listener) {
        synchronized (AlertDialogCloseUtil.class) {
            // The earlier dialog is closed even when the activity checks below return, so a call
            // with a finishing activity still leaves none open.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // isDestroyed exists only from API 17; on older devices only the finishing check
            // applies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false);
            // The content view is set after show(), because AlertDialog installs its own layout
            // when it is first shown and would replace one set earlier.
            dialog = builder.show();
            dialog.setContentView(layout);

            final TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
            final TextView tvContent = (TextView) dialog.findViewById(R.id.tvContent);
            final TextView tvBtn = (TextView) dialog.findViewById(R.id.tvBtn);
            final TextView tvClose = (TextView) dialog.findViewById(R.id.tvClose);
            // An empty title hides the title row; the prompts' layouts have none.
            if (tvTitle != null) {
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setText(title);
                }
            }
            // Every layout passed in must contain tvContent, tvBtn and tvClose; only the title may
            // be missing.
            tvContent.setText(content);
            tvBtn.setText(buttonText);
            tvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first lets the listener open another dialog from this class
                    // without that new dialog being closed straight away.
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
            // On a 1080-pixel-wide display this gives 799 (799.2 truncated).
            dialog.getWindow().setAttributes(lp);

            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Both click handlers call this; a second call finds the field null and does nothing.
     */
    private static synchronized void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
