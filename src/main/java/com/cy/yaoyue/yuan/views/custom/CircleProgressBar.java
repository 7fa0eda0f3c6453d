/*
 * Draws a light grey full ring and, over it, an arc in the dialog_btn colour. The arc starts at
 * the top and sweeps clockwise by the progress share of 360 degrees. setProgress clamps the value
 * and asks for a redraw.
 */
package com.cy.yaoyue.yuan.views.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cy.yaoyue.R;

/**
 * 圆环进度（0~100），从顶端顺时针走
 */
public class CircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the oval by half the stroke so the stroke stays inside the view; a view that is
        // not square gives an ellipse.
        float half = paint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.dialog_btn));
        // The float multiply avoids integer truncation: progress 33 sweeps 118.8 degrees and 25
        // sweeps 90.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
    }
}
