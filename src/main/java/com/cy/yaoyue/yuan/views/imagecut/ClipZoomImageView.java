/*
 * An image view that zooms by changing its own scaleX/scaleY and pans through its translation,
 * leaving the image matrix alone. Touches feed a pinch detector and a gesture detector, and both
 * go through zoomTo and moveTo. Those clamp the scale to 1..MAX_SCALE and the translation to the
 * extra size the scaling adds. zoomEnabled, which subclasses can set, turns all of this off.
 */
package com.cy.yaoyue.yuan.views.imagecut;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放查看的图片：双指缩放（1~3 倍），双击在 1 倍和 2 倍间切换，放大后可拖动。
 * 放大时不让外层（如 ViewPager）抢走手势
 */
public class ClipZoomImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 3f;
    protected boolean zoomEnabled = true;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each pinch step multiplies onto the current scale, and zoomTo then clamps the
                // product.
                zoomTo(getScaleX() * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(getScaleX() > 1f ? 1f : 2f);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScaleX() > 1f) {
                    moveTo(getTranslationX() - dx, getTranslationY() - dy);
                }
                return true;
            }
        });
    }

    private void zoomTo(float scale) {
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        setScaleX(scale);
        setScaleY(scale);
        // Re-clamping the current translation after a zoom-out keeps the view within the new,
        // smaller limits. At scale 1 this pulls it back to 0.
        moveTo(getTranslationX(), getTranslationY());
    }

    /** 拖动不超出放大后多出来的范围 */
    private void moveTo(float x, float y) {
        // Views scale about their centre by default, so each side grows by size * (scale - 1) / 2.
        // For example, a 1000px-wide view at 2x may shift ±500px.
        float maxX = getWidth() * (getScaleX() - 1) / 2;
        float maxY = getHeight() * (getScaleY() - 1) / 2;
        setTranslationX(Math.max(-maxX, Math.min(maxX, x)));
        setTranslationY(Math.max(-maxY, Math.min(maxY, y)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            return super.onTouchEvent(event);
        }
        // 换算回未缩放的坐标，手势检测才不受自身缩放影响
        MotionEvent e = MotionEvent.obtain(event);
        // Raw screen coordinates do not change with this view's own scale and translation.
        // getX/getY are mapped back through them and would drift as the view moves.
        e.setLocation(event.getRawX(), event.getRawY());
        scaleDetector.onTouchEvent(e);
        gestureDetector.onTouchEvent(e);
        // obtain() makes a copy, which is recycled once both detectors have read it.
        e.recycle();
        if (getParent() != null) {
            // The parent may intercept only at scale 1 with a single finger down, so page swipes
            // still work when the image is not zoomed.
            getParent().requestDisallowInterceptTouchEvent(getScaleX() > 1f || event.getPointerCount() > 1);
        }
        super.onTouchEvent(event);
        return true;
    }
}
