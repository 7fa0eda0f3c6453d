/*
 * An EditText that shows a drawn clear icon at its right edge while it has focus and holds text,
 * and tapping that icon empties the field. Visibility is recomputed in two places, the text
 * watcher (only while focused) and onFocusChanged, and both go through setClearIconVisible, which
 * swaps only the right compound drawable. onTouchEvent decides that a tap hit the icon by checking
 * the touch x against the right padding area, so the icon must stay in the right drawable slot for
 * that hit test to match.
 */
package com.cy.yaoyue.views.editText;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示“×”，点它清空
 */
public class ClearEditText extends AppCompatEditText {
    /**
     * One instance is reused for every show and hide. Its bounds are set once in the constructor
     * because setCompoundDrawables keeps whatever bounds a drawable already has.
     */
    private final Drawable clearDrawable;
    private boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 18 dp in pixels, used for both the circle and the icon bounds; at density 3 this gives
        // 54 px.
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        clearDrawable = new ClearDrawable(size);
        clearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An unfocused field never shows the icon, even when text is set in code. Clearing
                // through the icon sets empty text, so the length of 0 hides the icon here.
                if (hasFocus) {
                    setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Stored before the visibility check so that the text watcher sees the new focus state.
        hasFocus = focused;
        setClearIconVisible(focused && getText() != null && getText().length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // Start of the right padding area, which holds the drawable and its padding. For
            // example, width 600, padding 20 and a 54 px icon give 526, so a tap with x between
            // 526 and 580 clears the text and is consumed.
            int left = getWidth() - getTotalPaddingRight();
            if (event.getX() > left && event.getX() < getWidth() - getPaddingRight()) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // Slots 0, 1 and 3 are left, top and bottom, and they are passed back unchanged.
        setCompoundDrawables(d[0], d[1], visible ? clearDrawable : null, d[3]);
    }

    /** 灰色圆底上的白色“×” */
    private static class ClearDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        ClearDrawable(int size) {
            this.size = size;
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(size * 0.8f);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            float r = size / 2f;
            paint.setColor(0xFFBBBBBB);
            canvas.drawCircle(r, r, r, paint);
            paint.setColor(0xFFFFFFFF);
            // Ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down until the glyph is centred vertically at r.
            canvas.drawText("×", r, r - (paint.descent() + paint.ascent()) / 2, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
