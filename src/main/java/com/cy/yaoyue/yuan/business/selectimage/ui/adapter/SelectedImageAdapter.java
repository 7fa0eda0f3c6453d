/*
 * Adapter that binds each Image in the given list to a thumbnail in the given row layout.
 */
package com.cy.yaoyue.yuan.business.selectimage.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.business.selectimage.model.Image;
import com.cy.yaoyue.yuan.business.selectimage.widget.recyclerview.CommonRecyclerAdapter;
import com.cy.yaoyue.yuan.business.selectimage.widget.recyclerview.CommonViewHolder;

import java.util.ArrayList;

/**
 * 已选图片的缩略图
 */
public class SelectedImageAdapter extends CommonRecyclerAdapter<Image> {

    public SelectedImageAdapter(Context context, ArrayList<Image> images, int layoutId) {
        super(context, images, layoutId);
    }

    @Override
    protected void convert(CommonViewHolder holder, Image item, int position) {
        ImageView imageView = holder.getView(R.id.iv_image);
        // Glide loads the picture from the item's path into iv_image, which the row layout must
        // contain.
        Glide.with(mContext).load(item.getPath()).into(imageView);
    }
}
