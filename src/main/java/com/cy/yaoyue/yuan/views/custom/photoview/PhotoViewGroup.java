/*
 * Stacks three full-size children in one frame, so a preview page can show either a plain zoomable
 * image or one image laid over another.
 */
package com.cy.yaoyue.yuan.views.custom.photoview;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 预览页的一页：普通图片用 photoView；阅后即焚图片先显示遮罩 ivReadBurnBackground，
 * 按住时露出下面的 ivReadBurn
 */
public class PhotoViewGroup extends FrameLayout {
    public final PhotoView photoView;
    public final ImageView ivReadBurn;
    public final ImageView ivReadBurnBackground;

    public PhotoViewGroup(Context context) {
        super(context);
        photoView = new PhotoView(context);
        ivReadBurn = new ImageView(context);
        ivReadBurn.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ivReadBurnBackground = new ImageView(context);
        ivReadBurnBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // All three children share the same match-parent params, and the order they are added sets
        // the drawing order: ivReadBurnBackground is added last and draws over ivReadBurn, which
        // draws over photoView.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(photoView, lp);
        addView(ivReadBurn, lp);
        addView(ivReadBurnBackground, lp);
    }
}
