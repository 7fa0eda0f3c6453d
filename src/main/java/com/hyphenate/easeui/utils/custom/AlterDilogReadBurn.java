/*
 * Shows one shared two-choice dialog and reports the tapped choice through
 * AlertDialogReadBurnListener. The static dialog field holds at most one dialog. showDialog
 * dismisses any previous dialog before it builds a new one, and both buttons clear the field
 * through dialogDismiss. Showing and dismissing lock on the same class object, so they do not
 * interleave.
 */
package com.hyphenate.easeui.utils.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.hyphenate.easeui.R;

public class AlterDilogReadBurn {
    private static AlertDialog dialog;

    public static void showDialog(final Activity activity, boolean isImage, final AlertDialogReadBurnListener listener) {
        synchronized (AlterDilogReadBurn.class) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            // By this point the old dialog is already cleared; no new one is shown on a finishing
            // or destroyed activity, since its window can no longer host a dialog.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // Activity.isDestroyed exists only from API 17, so the check is guarded by the SDK
            // version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return;
            }

            // show() comes before setContentView, because an AlertDialog installs its own content
            // when first shown and would otherwise replace the custom layout.
            dialog = new AlertDialog.Builder(activity).show();
            dialog.setContentView(R.layout.view_alert_dialog_read_burn);

            TextView tvImg = dialog.findViewById(R.id.tvCommonImg);
            TextView tvReadBurn = dialog.findViewById(R.id.tvReadBurn);
            // isImage changes only the label of the ordinary option, to image or video.
            if (isImage) {
                tvImg.setText("普通图片");
            } else {
                tvImg.setText("普通视频");
            }
            // The listener receives true for the ordinary option and false for tvReadBurn,
            // whatever isImage was.
            tvImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogDismiss();
                    if (listener != null) {
                        listener.clickListener(true);
                    }
                }
            });

            tvReadBurn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogDismiss();
                    if (listener != null) {
                        listener.clickListener(false);
                    }
                }
            });

            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            android.view.WindowManager.LayoutParams params =
                    dialog.getWindow().getAttributes();
            // Width is 74% of the display width; a 1080 px display gives (int) 799.2 = 799 px.
            params.width = (int) (size.x * 0.74);
            dialog.getWindow().setAttributes(params);


            // Removes the default window background, so only the layout's own drawing is visible.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * A static synchronized method locks the same class object as showDialog, so a click cannot
     * clear the field while a new dialog is being built.
     */
    private synchronized static void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public interface AlertDialogReadBurnListener {
        void clickListener(boolean isImage);
    }


}
