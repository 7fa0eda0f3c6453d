/*
 * Shows one shared, animated loading dialog at a time and hides it again. Every showDialog
 * overload ends in the three-parameter version. That version drops any previous dialog and then
 * builds a new one on the given context, while dismssDialog clears it. Both entry points are
 * synchronized on the class, so calls that touch the static dialog field do not interleave.
 */
package com.hyphenate.easeui.utils.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.hyphenate.easeui.R;

public class ProgressDialogUtils {
    private static Dialog dialog;

    /**
     * Uses the default loading text and lets a tap outside cancel the dialog.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void showDialog(Context context) {
        showDialog(context, "加载中，请稍后...", true);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void showDialog(Context context, boolean isTouchCancel) {
        showDialog(context, "加载中，请稍后...", isTouchCancel);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void showDialog(Context context, String msg) {
        showDialog(context, msg, true);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public synchronized static void showDialog(Context context, String msg, boolean isTouchCancel) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                // Dialog wraps its context in a ContextThemeWrapper, so the cast holds and
                // getBaseContext returns the context the dialog was built with. The old dialog is
                // dismissed only while that activity is still alive, since dismissing on a dead
                // activity's window can throw.
                Context baseCocnntext = ((ContextWrapper) dialog.getContext()).getBaseContext();
                if (baseCocnntext instanceof Activity) {
                    if (!((Activity) baseCocnntext).isFinishing()
                            && !((Activity) baseCocnntext).isDestroyed()) {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }

            }
            // The reference is dropped even when no dismiss was possible, so the old dialog stays
            // with its finishing activity.
            dialog = null;
        }
        dialog = new Dialog(context, R.style.progress_dialog);
        View v = View.inflate(context,R.layout.view_progressdialogutils,null);
        // An alpha of 200 out of 255 leaves the layout background about 78% opaque.
        v.getBackground().setAlpha(200);
        ImageView ivProgress = (ImageView) v.findViewById(R.id.ivProgress);
        ivProgress.setImageResource(R.drawable.view_progress_dialog_utils);
        // The cast needs the drawable resource to be an AnimationDrawable; start() runs its frame
        // animation.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivProgress.getDrawable();
        if(animationDrawable!=null){
            animationDrawable.start();
        }

        TextView tvmsg = (TextView) v.findViewById(R.id.tvMsg);
        // Null or empty msg hides the text view, so only the animation shows.
        if (TextUtils.isEmpty(msg)){
            tvmsg.setText("");
            tvmsg.setVisibility(View.GONE);
        }else {
            tvmsg.setText(msg);
            tvmsg.setVisibility(View.VISIBLE);
        }
        dialog.setContentView(v);
        // Back always cancels; isTouchCancel controls only taps outside the dialog.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(isTouchCancel);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Does nothing when no dialog is held; unlike showDialog, it dismisses without checking the
     * activity's state.
     */
    public synchronized static void dismssDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
