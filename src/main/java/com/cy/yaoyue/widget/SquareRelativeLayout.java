/*
 * RelativeLayout that measures itself as a square whose side follows the width constraint given by
 * its parent.
 */
package com.cy.yaoyue.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * For example, a parent offering exactly 300px of width and a wrap height yields a 300 by 300
     * layout. The height spec passed in is ignored, and children are measured against the copied
     * width spec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //调用父View的测量，测量宽度的参数，传入高的参数，后面传入的是它的宽高最终一致。
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
