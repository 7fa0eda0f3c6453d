/*
 * A LinearLayout whose public isBlocke flag takes over touches: intercepting sends children
 * ACTION_CANCEL, and onTouchEvent then consumes the rest of the gesture.
 */
package com.cy.yaoyue.yuan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * isBlocke 为 true 时拦下所有触摸，里面的控件点不到（列表滚动时使用）
 */
public class BlockeLinerLayout extends LinearLayout {
    public boolean isBlocke;

    public BlockeLinerLayout(Context context) {
        super(context);
    }

    public BlockeLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The flag is read on every event, so setting it mid-gesture takes effect at the next
        // event.
        return isBlocke || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isBlocke || super.onTouchEvent(event);
    }
}
