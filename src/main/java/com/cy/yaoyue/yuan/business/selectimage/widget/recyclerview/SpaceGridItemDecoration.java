/*
 * Item decoration that pads every grid cell equally on all four sides.
 */
package com.cy.yaoyue.yuan.business.selectimage.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格中每格四周留出相同的间隔
 */
public class SpaceGridItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceGridItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring offsets add up: 1 px on each side gives 2 px between cells but only 1 px at
        // the grid edge.
        outRect.set(space, space, space, space);
    }
}
