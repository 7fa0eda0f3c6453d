/*
 * A hand-drawn vertical wheel picker. The selected string is drawn centred and larger, with up to
 * two neighbours above and below it. A drag adds up an offset that shifts the drawn text, and each
 * time the offset passes half a row the selection moves by one. On release the offset snaps back
 * to zero and the listener gets the current string and its index. onDraw reads mDataList,
 * mSelected and mMoveOffset, and setData, setSelected and the touch handler write them.
 */
package com.cy.yaoyue.yuan.views.custom.pickview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：选中项居中大字，上下各显示两项，上下拖动换选中项，松手时回调
 */
public class MyCustomPickerView extends View {
    /**
     * Rows shown at once. The view height is split into this many equal rows, and SHOW_COUNT / 2
     * (2, by integer division) neighbours are drawn on each side.
     */
    private static final int SHOW_COUNT = 5;
    private List<String> mDataList = new ArrayList<>();
    private int mSelected;
    private float mLastY;
    /**
     * Drag distance in pixels not yet turned into a selection change. It stays within about half a
     * row while the selection can still move, and it is reset to 0 on release.
     */
    private float mMoveOffset;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onSelectListener mSelectListener;

    public interface onSelectListener {
        void onSelect(String text, int selectPosition);
    }

    public MyCustomPickerView(Context context) {
        this(context, null);
    }

    public MyCustomPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Keeps the given list by reference and jumps to the first item without calling the listener.
     */
    public void setData(List<String> datas) {
        mDataList = datas;
        mSelected = 0;
        invalidate();
    }

    /**
     * The index is not checked here. onDraw skips any row whose index falls outside the list.
     */
    public void setSelected(int selected) {
        mSelected = selected;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    private float itemHeight() {
        return getHeight() / (float) SHOW_COUNT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        // i runs from -2 to 2. For example, with mSelected 0 only i = 0..2 can have data, so
        // nothing is drawn above the selected row.
        for (int i = -SHOW_COUNT / 2; i <= SHOW_COUNT / 2; i++) {
            int index = mSelected + i;
            if (index < 0 || index >= mDataList.size()) continue;
            float y = centerY + i * itemHeight() + mMoveOffset;
            boolean selected = i == 0;
            mPaint.setColor(selected ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, selected ? 20 : 15,
                    getResources().getDisplayMetrics()));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Subtracting the average of ascent and descent puts the text's vertical middle on y
            // instead of its baseline.
            canvas.drawText(mDataList.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // 拖过半项就换选中项，到头不再移动
                while (mMoveOffset > itemHeight() / 2 && mSelected > 0) {
                    mSelected--;
                    mMoveOffset -= itemHeight();
                }
                while (mMoveOffset < -itemHeight() / 2 && mSelected < mDataList.size() - 1) {
                    mSelected++;
                    mMoveOffset += itemHeight();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMoveOffset = 0;
                invalidate();
                // Reported on every release while the index is inside the list, even after a plain
                // tap that changed nothing.
                if (mSelectListener != null && mSelected < mDataList.size()) {
                    mSelectListener.onSelect(mDataList.get(mSelected), mSelected);
                }
                break;
        }
        // Consuming every event, including ACTION_DOWN, is what makes this view receive the
        // following move and up events.
        return true;
    }
}
