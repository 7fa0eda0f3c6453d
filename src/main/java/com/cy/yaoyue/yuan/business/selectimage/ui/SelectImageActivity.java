/*
 * Multi-select gallery screen. loadImages fills mImages from the media store and maps the
 * passed-in selection onto those same instances in mSelected. The grid adapter reads both lists,
 * and each tap edits mSelected and redraws every cell so the badge numbers follow tap order. The
 * toolbar's done action returns mSelected as EXTRA_RESULT. The class extends the app-wide
 * BaseActivity, so it sets its own layout.
 */
package com.cy.yaoyue.yuan.business.selectimage.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.selectimage.model.Image;
import com.cy.yaoyue.yuan.business.selectimage.utils.TDevice;
import com.cy.yaoyue.yuan.business.selectimage.widget.recyclerview.CommonRecyclerAdapter;
import com.cy.yaoyue.yuan.business.selectimage.widget.recyclerview.CommonViewHolder;
import com.cy.yaoyue.yuan.business.selectimage.widget.recyclerview.OnItemClickListener;
import com.cy.yaoyue.yuan.business.selectimage.widget.recyclerview.SpaceGridItemDecoration;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.appbar.TitleBar;
import com.cy.yaoyue.yuan.views.appbar.ToolBar;

import java.util.ArrayList;

/**
 * 从相册多选图片：传入 selected_images（已选）、maxSize（最多几张），
 * 点“完成”以 EXTRA_RESULT 返回选中的图片，顺序为点选的顺序
 */
public class SelectImageActivity extends BaseActivity {
    /**
     * Shared with the adapter by reference, so it must be filled before the adapter is built.
     */
    private ArrayList<Image> mImages = new ArrayList<>();
    /**
     * Holds instances taken from mImages. Because Image does not override equals, contains and
     * indexOf match only those instances.
     */
    private ArrayList<Image> mSelected = new ArrayList<>();
    private int maxSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        // Without the extra, up to 9 images can be chosen.
        maxSize = getIntent().getIntExtra("maxSize", 9);
        loadImages(getIntent().<Image>getParcelableArrayListExtra("selected_images"));

        ToolBar toolBar = findViewById(R.id.toolBar);
        toolBar.addAction(new TitleBar.TextAction("完成") {
            @Override
            public void performAction(View view) {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("EXTRA_RESULT", mSelected);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new SpaceGridItemDecoration((int) TDevice.dipToPx(getResources(), 1f)));
        final CommonRecyclerAdapter<Image> adapter = new CommonRecyclerAdapter<Image>(this, mImages, R.layout.select_image_item) {
            @Override
            protected void convert(CommonViewHolder holder, Image item, int position) {
                ImageView imageView = holder.getView(R.id.iv_image);
                Glide.with(SelectImageActivity.this).load(item.getPath()).into(imageView);
                // The badge shows the 1-based tap order, so the third image chosen shows "3".
                // Unselected cells show empty text.
                int index = mSelected.indexOf(item);
                holder.setText(R.id.tv_check, index < 0 ? "" : String.valueOf(index + 1));
                holder.getView(R.id.tv_check).setSelected(index >= 0);
            }
        };
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Image image = mImages.get(position);
                if (mSelected.contains(image)) {
                    // Removing an image shifts later selections down by one; for example, dropping
                    // "1" turns "2" into "1".
                    mSelected.remove(image);
                } else if (mSelected.size() >= maxSize) {
                    // The selection is full, so nothing changes and no redraw is needed.
                    ToastUtil.toast("最多只能选" + maxSize + "张");
                    return;
                } else {
                    mSelected.add(image);
                }
                // A full refresh is needed because one tap can renumber every other selected cell.
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
        // Set once after loading, since the list does not change afterwards.
        findViewById(R.id.tv_empty).setVisibility(mImages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 读系统图库里的图片，最新的在前；已选的按原顺序记入 mSelected
     */
    private void loadImages(ArrayList<Image> selected) {
        // Only the file path column is read, newest first by DATE_ADDED. A null cursor leaves the
        // grid empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Image image = new Image();
                image.setPath(cursor.getString(0));
                mImages.add(image);
            }
            cursor.close();
        }
        if (selected == null) {
            return;
        }
        // The outer loop follows the passed-in order, so mSelected keeps the earlier tap order. A
        // selected image whose path is not in the gallery is dropped.
        for (Image selectedImage : selected) {
            for (Image image : mImages) {
                if (image.getPath().equals(selectedImage.getPath())) {
                    mSelected.add(image);
                }
            }
        }
    }
}
