/*
 * A Dialog that stretches its window to match the parent in both directions every time it is
 * shown.
 */
package com.cy.yaoyue.yuan.views;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 铺满屏幕的对话框：内容的位置由布局自己决定（配合透明背景的 R.style.MyDialog）
 */
public class FullDialog extends Dialog {

    public FullDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        // getWindow may return null, so the size is only set when a window exists.
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
