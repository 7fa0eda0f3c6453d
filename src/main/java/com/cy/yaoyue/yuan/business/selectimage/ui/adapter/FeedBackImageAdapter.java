/*
 * Same thumbnail binding as SelectedImageAdapter under its own type for the feedback page; it adds
 * no behaviour.
 */
package com.cy.yaoyue.yuan.business.selectimage.ui.adapter;

import android.content.Context;

import com.cy.yaoyue.yuan.business.selectimage.model.Image;

import java.util.ArrayList;

/**
 * 反馈页已选图片的缩略图，点一张可预览
 */
public class FeedBackImageAdapter extends SelectedImageAdapter {

    public FeedBackImageAdapter(Context context, ArrayList<Image> images, int layoutId) {
        super(context, images, layoutId);
    }
}
