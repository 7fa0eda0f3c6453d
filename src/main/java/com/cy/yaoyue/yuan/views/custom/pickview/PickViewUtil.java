/*
 * Shows a single-column picker in an AlertDialog and reports the chosen text and index to a
 * listener when the user confirms. The static fields dialog, textData and intSelect hold the one
 * open picker and its current choice. The scroll listener updates that choice, and the confirm
 * button dismisses the dialog before passing the choice on. Each new call dismisses any picker
 * still open before building another.
 */
package com.cy.yaoyue.yuan.views.custom.pickview;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cy.yaoyue.R;

import java.util.List;

public class PickViewUtil {
    private static AlertDialog dialog;
    private static String textData;
    private static int intSelect;

    public static synchronized void createPickViewDialog(Activity activity, List<String> list, int select, boolean cancelable, PickViewUtilListener confirmListener) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // The previous dialog is already dismissed at this point, so an early return here leaves
        // no picker open.
        if (activity == null || activity.isFinishing()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        }
        if (list == null || list.size() == 0) return;
        // The custom layout is set after show() because AlertDialog installs its own layout when
        // first shown, which would replace one set earlier.
        dialog = new AlertDialog.Builder(activity).show();
        dialog.setContentView(R.layout.view_pickviewdialog);
        MyCustomPickerView myPickview = dialog.findViewById(R.id.myPickview);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        TextView tvConfirm = dialog.findViewById(R.id.tvConfirm);
        myPickview.setData(list);
        // An index past the end falls back to the first item. For example, select 5 with three
        // items shows item 0.
        if (select >= list.size()) {
            select = 0;
        }
        // Seeding the choice here means confirming without scrolling reports the initially shown
        // item.
        textData = list.get(select);
        intSelect = select;
        myPickview.setSelected(select);
        myPickview.setOnSelectListener(new MyCustomPickerView.onSelectListener() {
            @Override
            public void onSelect(String text, int selectPosition) {
                textData = text;
                intSelect = selectPosition;
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss clears only the dialog field, so textData and intSelect still hold
                // the choice when the listener reads them.
                dialogDismiss();
                if (confirmListener != null) {
                    confirmListener.clickListener(textData, intSelect);
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });
        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();
        if (null != window) {
            // A transparent window background lets the layout's own background define the visible
            // shape.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private static synchronized void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Receives the selected item's text and its index in the list passed to createPickViewDialog.
     */
    public interface PickViewUtilListener {
        void clickListener(String dataName, int index);
    }
}
