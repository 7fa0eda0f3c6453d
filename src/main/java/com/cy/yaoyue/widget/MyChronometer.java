/*
 * Chronometer subclass that changes one thing: in onWindowVisibilityChanged it drops the real
 * visibility and passes VISIBLE up instead.
 */
package com.cy.yaoyue.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;

/**
 * 始终按窗口可见处理，使计时器不会因窗口隐藏而停止
 */
public class MyChronometer extends Chronometer {
    public MyChronometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyChronometer(Context context) {
        super(context);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Only the argument is replaced and the base handler still runs, so explicit start and
        // stop calls keep working as usual.
        super.onWindowVisibilityChanged(View.VISIBLE);
    }
}
