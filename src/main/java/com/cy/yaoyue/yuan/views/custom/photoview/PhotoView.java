/*
 * A zoomable image view whose pinch, double-tap and drag zoom stays off until enable() is called.
 */
package com.cy.yaoyue.yuan.views.custom.photoview;

import android.content.Context;

import com.cy.yaoyue.yuan.views.imagecut.ClipZoomImageView;

/**
 * 大图：enable() 之后才能缩放
 */
public class PhotoView extends ClipZoomImageView {

    public PhotoView(Context context) {
        super(context);
        zoomEnabled = false;
    }

    public void enable() {
        zoomEnabled = true;
    }
}
