/*
 * Shows one dialog at a time that the user cannot cancel, holding a title, a remote image loaded
 * by Glide, an action button and a close icon. It then reports which of the two controls the user
 * tapped. showDialog and dialogDismiss share the one static dialog under the same class lock, so a
 * new call first closes any dialog still open before building the next.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;

/**
 * 定制网络图片当做弹窗样式
 */
public class AlertDialogImage {

    /**
     * At most one dialog from this class is open at a time. This is null when none is shown, and
     * both showDialog and dialogDismiss reset it when they close one.
     */
    private static AlertDialog dialog;

    public interface AlertDialogImageClickListener {
        /**
         * isClose is true when the close icon was tapped and false when the action button was.
         */
        void clickListener(boolean isClose);
    }

    public static void showDialog (final Activity activity, String content, String url, String buttonText, final AlertDialogImageClickListener listener) {
        synchronized (AlertDialogImage.class) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            // The previous dialog is closed before this check, so an unusable activity still
            // clears it. Showing a window for a finishing or destroyed activity can fail with a
            // bad window token.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // isDestroyed exists only from API 17, so older devices rely on the isFinishing test
            // alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false);
            // show() runs first so the dialog builds its own default content. The custom layout
            // set next replaces that content, and findViewById below then finds the layout's
            // views.
            dialog = builder.show();
            dialog.setContentView(R.layout.view_alert_dialog_image);

            final TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
            final TextView tvBtn = (TextView) dialog.findViewById(R.id.tvBtn);
            final ImageView ivImage = (ImageView) dialog.findViewById(R.id.ivImage);
            final ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);

            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.alert_dialog_call_voice_top);
            options.error(R.drawable.alert_dialog_call_voice_top);
            // Glide is bound to the application rather than the activity, and the same drawable is
            // shown while loading and if the load fails.
            Glide.with(DemoApplication.getInstance()).
                    load(url).
                    apply(options).
                    into(ivImage);

            tvTitle.setText(content);
            tvBtn.setText(buttonText);
            tvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before calling the listener means a listener that opens this
                    // dialog again gets a fresh one, which is not closed afterwards.
                    dialogDismiss();
                    if (listener != null) {
                        listener.clickListener(false);
                    }
                }
            });
            ivClose.setOnClickListener(new View.OnClickListener() {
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
            // Width is 74% of the display width, truncated: a 1080 px wide screen gives 799 px.
            lp.width = (int) (outSize.x * 0.74);
            dialog.getWindow().setAttributes(lp);

            // A transparent window background leaves only the layout's own drawing visible, not
            // the default dialog background.
            dialog.getWindow().setBackgroundDrawableResource (android.R.color.transparent);
        }
    }

    /**
     * Holds the same class lock as showDialog, so a dismissal cannot interleave with a dialog
     * being built.
     */
    private static synchronized void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
