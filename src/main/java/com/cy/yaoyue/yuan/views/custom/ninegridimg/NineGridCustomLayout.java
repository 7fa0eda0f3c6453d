/*
 * Lays out up to nine images as square cells. setUrlList copies at most the first nine images,
 * picks the column count, recreates one ImageView per image and starts its load. onMeasure and
 * onLayout then size and place the cells row by row, using the same column count and spacing. A
 * click reports the stored item position, the image's index and the held list.
 */
package com.cy.yaoyue.yuan.views.custom.ninegridimg;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cy.yaoyue.yuan.business.selectimage.model.Image;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 九宫格图片：一张时占宽度的三分之二，四张排成 2×2，其余每行三张，最多九张。
 * 阅后即焚的图片未看时显示模糊图，看过后只显示灰底。点击图片回调所在条目位置和图片序号
 */
public class NineGridCustomLayout extends ViewGroup {
    private static final int MAX = 9;
    private final List<Image> urlList = new ArrayList<>();
    private OnItemPictureClickListener listener;
    /**
     * Set by the caller and passed back unchanged in click callbacks.
     */
    private int itemPosition;
    private float spacing;
    /**
     * Set to 1, 2 or 3 by setUrlList; onMeasure and onLayout read it.
     */
    private int columns = 3;

    public interface OnItemPictureClickListener {
        void onItemPictureClick(int position, int index, List<Image> data, ImageView imageView);
    }

    public NineGridCustomLayout(Context context) {
        super(context);
    }

    public NineGridCustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnItemPictureClickListener listener) {
        this.listener = listener;
    }

    /** 所在列表条目的位置，点击时原样回传 */
    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    /** 图片间距，像素 */
    public void setSpacing(float spacing) {
        this.spacing = spacing;
        requestLayout();
    }

    public void setUrlList(List<Image> list) {
        urlList.clear();
        if (list != null) {
            // Copies at most MAX elements; with 12 images only the first 9 are kept. Later changes
            // to the caller's list do not affect this one.
            urlList.addAll(list.subList(0, Math.min(MAX, list.size())));
        }
        // One image gives 1 column and four give 2; any other count gives 3. For example, 5 images
        // use 3 columns in 2 rows, and an empty list gives 3 columns and 0 rows.
        columns = urlList.size() == 1 ? 1 : urlList.size() == 4 ? 2 : 3;
        removeAllViews();
        for (int i = 0; i < urlList.size(); i++) {
            // Captured per view, so each click reports its own index.
            final int index = i;
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // 回传本控件持有的列表（ArrayList），调用方可直接放进 Intent
                        listener.onItemPictureClick(itemPosition, index, urlList, imageView);
                    }
                }
            });
            addView(imageView);
            Image image = urlList.get(i);
            // A burn-after-read image that has been read shows only the grey fill, an unread one
            // is loaded blurred, and any other image loads normally.
            if (image.getIsReadBurn() == 1 && image.getIsRead() == 1) {
                imageView.setImageDrawable(new ColorDrawable(0xFFCCCCCC));
            } else if (image.getIsReadBurn() == 1) {
                Glide.with(getContext().getApplicationContext()).load(image.getPath())
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                        .into(imageView);
            } else {
                Glide.with(getContext().getApplicationContext()).load(image.getPath()).into(imageView);
            }
        }
    }

    private int cellSize(int width) {
        if (columns == 1) {
            // A single image takes two thirds of the width: 900 px gives 600.
            return width * 2 / 3;
        }
        // 四宫格也按三列的格子大小
        return (int) ((width - spacing * 2) / 3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width - getPaddingLeft() - getPaddingRight());
        int count = getChildCount();
        // Ceiling division: 5 images in 3 columns need 2 rows.
        int rows = (count + columns - 1) / columns;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Cells plus the gaps between rows: 2 rows of 290 with spacing 15 give 595.
        int height = rows == 0 ? 0 : (int) (rows * cell + (rows - 1) * spacing);
        // Takes the spec's size as the width whatever the measure mode, and adds vertical padding
        // to the height.
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Recomputes the cell from the laid-out width so that placement matches the size of each
        // cell.
        int cell = cellSize(r - l - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < getChildCount(); i++) {
            // Column is i % columns and row is i / columns. For i = 4 with 3 columns, both are 1,
            // so with cell 290 and spacing 15 the cell starts 305 px from the padding on each
            // axis.
            int left = getPaddingLeft() + (int) ((i % columns) * (cell + spacing));
            int top = getPaddingTop() + (int) ((i / columns) * (cell + spacing));
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
