/*
 * A seek bar whose touch dragging can be switched off at run time, while progress can still be set
 * from code.
 */
package com.cy.yaoyue.yuan.views.custom.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class CustomSeekBar extends AppCompatSeekBar {
    private boolean isSlide=true;//是否允许拖动

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSeekBar(Context context) {
        super(context);
    }

    public void setSlide(boolean slide) {
        isSlide = slide;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When false, the touch is left unconsumed, so the thumb does not move; the default allows
        // dragging.
        if(isSlide){
            return super.onTouchEvent(event);
        }else {
            return false;
        }

    }
}
