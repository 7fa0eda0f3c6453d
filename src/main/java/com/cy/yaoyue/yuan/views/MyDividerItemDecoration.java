/*
 * Draws the theme's list divider after each item and reserves the same space through
 * getItemOffsets, so the divider is drawn inside that gap. Both methods use hasDivider, so space
 * is reserved exactly for the items that get a drawn divider.
 */
package com.cy.yaoyue.yuan.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：竖向列表画在每项下方，横向列表画在每项右侧；showLast 为 false 时最后一项不画
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Any orientation other than HORIZONTAL is treated as vertical.
     */
    private static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    private Drawable mDivider;
    private final int mOrientation;
    private final boolean showLast;
    private final Rect mBounds = new Rect();

    public MyDividerItemDecoration(Context context, int orientation, boolean showLast) {
        // Reads the theme's listDivider drawable. If it is null, hasDivider is false for every
        // item, and nothing is drawn or reserved.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        this.mOrientation = orientation;
        this.showLast = showLast;
    }

    public void setDrawable(@NonNull Drawable drawable) {
        mDivider = drawable;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // NO_POSITION covers views with no adapter position, such as items being removed. Example:
        // with 5 items and showLast false, positions 0 to 3 get a divider and position 4 does not.
        return mDivider != null && position != RecyclerView.NO_POSITION && (showLast || position < count - 1);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            // The decorated bounds include the reserved offset, so the divider sits flush with the
            // item's outer edge.
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            if (mOrientation == HORIZONTAL) {
                // Adding the translation makes the divider follow an item while it moves in an
                // animation.
                int right = mBounds.right + Math.round(child.getTranslationX());
                mDivider.setBounds(right - mDivider.getIntrinsicWidth(), mBounds.top, right, mBounds.bottom);
            } else {
                int bottom = mBounds.bottom + Math.round(child.getTranslationY());
                mDivider.setBounds(mBounds.left, bottom - mDivider.getIntrinsicHeight(), mBounds.right, bottom);
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            // Items without a divider reserve no space.
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == HORIZONTAL) {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        } else {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        }
    }
}
