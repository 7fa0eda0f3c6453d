/*
 * Lays out its children left to right and starts a new row when the next child would pass the
 * group's width. This replaces RadioGroup's linear arrangement while keeping its role as a group.
 * onMeasure and onLayout walk the rows the same way, so the height measured by the first must
 * match the rows placed by the second, and any change to the wrap rule belongs in both.
 */
package com.cy.yaoyue.yuan.views.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.cy.yaoyue.R;

/**
 * 流式布局
 */
public class FlowRadioGroup extends RadioGroup {
    /**
     * Vertical gap above each row and horizontal gap before each child, in pixels. These defaults
     * stay when the view is built without attributes.
     */
    private int marginTop = 20;
    private int marginLeft = 20;

    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowRadioGroup);
        marginLeft = typedArray.getDimensionPixelSize(R.styleable.FlowRadioGroup_flow_left_margin, 20);
        // From XML the top gap defaults to 30 px when the attribute is absent, not the field's 20.
        marginTop = typedArray.getDimensionPixelSize(R.styleable.FlowRadioGroup_flow_top_margin, 30);
        // The TypedArray is pooled and must be recycled once read.
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the spec's size in every mode and heightMeasureSpec is never read, so the group
        // always reports the full offered width.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        int currentWidth = 0;
        int height = marginTop;
        // As in onLayout: the tallest child counted since the last wrap, and the lowest child
        // bottom so far, which is the measured height.
        int rowHeight = 0;
        int bottom = marginTop;
        // true while still laying out the first row
        boolean isFirst = true;
        for (int i = 0; i < childCount; i++) {
            View childView =  getChildAt(i);
            if (childView.getVisibility() == GONE) {
                continue;
            }
            // measure(0, 0) passes UNSPECIFIED for both sides, so each child takes its natural
            // size whatever its layout params or the group's width.
            childView.measure(0, 0);
            int cw = childView.getMeasuredWidth();
            int ch = childView.getMeasuredHeight();
            if (rowHeight < ch) {
                rowHeight = ch;
            }
            currentWidth += cw + marginLeft;
            if (isFirst) {
                height = ch + marginTop;
            }
            // Example with width 300, gaps of 20 and three 120x50 children: the running width
            // reaches 140, 280, then 420. The third child therefore starts a second row, and
            // height becomes 70 + 50 + 20 = 140, which is the measured height.
            if (currentWidth > w) {
                // A first child that is already too wide wraps without leaving the first-row
                // state, so the next child resets the height again.
                if (i != 0) {
                    isFirst = false;
                }
                // A child wider than the group is clamped to the width minus one gap, so its row
                // is exactly full.
                cw = (cw >= w ? (w - marginLeft) : cw);
                currentWidth = cw + marginLeft;
                height += (rowHeight + marginTop);
                rowHeight = 0;
            }
            bottom = Math.max(bottom, height);
        }

        setMeasuredDimension(w, bottom);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int childCount = getChildCount();
        int currentWidth = 0;
        int currentHeight = 0;
        int height = 0;
        boolean isFirst = true;
        for (int i = 0; i < childCount; i++) {
            View childView =  getChildAt(i);
            if (childView.getVisibility() == GONE) {
                continue;
            }
            int cw = childView.getMeasuredWidth();
            int ch = childView.getMeasuredHeight();
            if (height < ch) {
                height = ch;
            }
            currentWidth += (cw + marginLeft);
            if (isFirst) {
                currentHeight = ch + marginTop;
            }
            if (currentWidth > w) {
                if (i != 0) {
                    isFirst = false;
                }

                // The clamped width only narrows the bounds given below; the child's measured
                // width stays larger.
                cw = (cw >= w ? (w - marginLeft) : cw);
                currentWidth = (cw + marginLeft);
                currentHeight = (currentHeight + height + marginTop);
                height = 0;
            }
            // currentWidth and currentHeight are the child's right and bottom edges. In the
            // example above the children land at (20,20,140,70), (160,20,280,70) and
            // (20,90,140,140).
            childView.layout(currentWidth - cw,
                    currentHeight - ch,
                    currentWidth,
                    currentHeight);
        }
    }
}
