/*
 * Shows the user's photo album as a three-column grid loaded from the server's photo list, with a
 * header toggle that reveals a delete button on each photo. initDate clears two parallel lists and
 * requests the list. conver then fills infoBeanList, which the grid binds, and mSelectedImages,
 * the paths handed to the full-screen preview, in the same order, so one adapter position indexes
 * both. Deleting posts the photo id, removes that index from both lists and rebinds the grid.
 * Coming back from the upload screen with RESULT_OK under request code 0x4321 reloads the whole
 * list.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.selectimage.model.Image;
import com.cy.yaoyue.yuan.business.selectimage.ui.PreviewImageActivity;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.PhotoAlbumRec;
import com.cy.yaoyue.yuan.business.utils.ImageLoadUtil;
import com.cy.yaoyue.yuan.network.entity.HttpResult;
import com.cy.yaoyue.yuan.network.utils.NetworkUtil;
import com.cy.yaoyue.yuan.tools.utils.ClickUtil;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.MyDividerItemDecoration;
import com.cy.yaoyue.yuan.views.appbar.ToolBar;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe: 相册
 */
@Route(path = "/hnlf/user/PhotoAlbum", extras = 1)
public class PhotoAlbumActivity extends BaseActivity {
    private ToolBar toolBar;
    private RelativeLayout rl_no_data;
    private TextView tv_del;
    private MyAdapter adapter;
    /**
     * Rows bound by the adapter; kept index-aligned with mSelectedImages so a grid position points
     * at the same photo in both lists.
     */
    private ArrayList<PhotoAlbumRec.DataBean.InfoBean> infoBeanList = new ArrayList<>();
    /**
     * Image wrappers of the same URLs; the whole list is passed to the preview screen so it can
     * page through every photo.
     */
    private ArrayList<Image> mSelectedImages = new ArrayList<>();
    /**
     * true is normal viewing mode with delete buttons hidden; the header button flips it and every
     * bind reads it.
     */
    private boolean isDel = true;//是否是删除
    /**
     * Set before a delete request and cleared in both callbacks, so only one delete is in flight
     * at a time.
     */
    private boolean isDeling = false;//是否正在删除

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album);

        initView();
        // initView must run first, because initDate calls adapter.notifyDataSetChanged and conver
        // touches rl_no_data and tv_del.
        initDate();
    }

    private void initDate() {
        // Both lists are emptied and the grid refreshed before the network check, so a reload with
        // no network leaves an empty grid, not stale items.
        infoBeanList.clear();
        mSelectedImages.clear();
        adapter.notifyDataSetChanged();
        if (!NetworkUtil.isNetAvailable(this)) {
            return;
        }

        ProgressDialogUtils.showDialog(this);
        OkGo.post("https://api.photoapp.example/api/User/PhotoList").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                //相册
                ProgressDialogUtils.dismssDialog();
                PhotoAlbumRec photoAlbumRec = new Gson().fromJson(response.body(), PhotoAlbumRec.class);
                // Code 200 fills the lists; 400 shows the server message when there is one; any
                // other code only closes the dialog.
                if (photoAlbumRec.getCode() == 200) {
                    conver(photoAlbumRec.getData().getInfo());
                } else if (photoAlbumRec.getCode() == 400) {
                    if (!TextUtil.isEmpty(photoAlbumRec.getMsg())) {
                        ToastUtil.toast(photoAlbumRec.getMsg());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                ProgressDialogUtils.dismssDialog();
                super.onError(response);
            }
        });
    }

    /**
     * Appends id/url copies plus one Image per URL, so three returned photos add entries at
     * indices 0, 1 and 2 of both lists. An empty result adds nothing, which shows the no-data view
     * and hides the delete toggle.
     */
    private void conver(List<PhotoAlbumRec.DataBean.InfoBean> info) {
        for (int i = 0; i < info.size(); i++) {
            PhotoAlbumRec.DataBean.InfoBean bean = new PhotoAlbumRec.DataBean.InfoBean();
            bean.setId(info.get(i).getId());
            bean.setUrl(info.get(i).getUrl());
            Image image = new Image();
            image.setPath(info.get(i).getUrl());
            mSelectedImages.add(image);
            infoBeanList.add(bean);
        }

        // The no-data view and the delete toggle are always shown opposite each other, based on
        // whether any photo is left.
        if (infoBeanList.size() > 0) {
            rl_no_data.setVisibility(View.GONE);
            tv_del.setVisibility(View.VISIBLE);
        } else {
            rl_no_data.setVisibility(View.VISIBLE);
            tv_del.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        toolBar = findViewById(R.id.toolBar);
        toolBar.setTitleBarVisibility(false);

        rl_no_data = findViewById(R.id.rl_no_data);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_del = findViewById(R.id.tv_del);
        // Stays hidden until conver finds at least one photo.
        tv_del.setVisibility(View.GONE);
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between delete mode (label "取消", buttons shown) and viewing mode (label
                // "删除", buttons hidden); the full rebind applies the new visibility to every cell.
                if (isDel) {
                    tv_del.setText("取消");
                    isDel = false;
                    adapter.notifyDataSetChanged();
                } else {
                    tv_del.setText("删除");
                    isDel = true;
                    adapter.notifyDataSetChanged();
                }
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
//        设置RecyclerView管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The divider follows the grid manager's orientation so lines run between rows of the
        // three-column grid.
        MyDividerItemDecoration divider = new MyDividerItemDecoration(this, gridLayoutManager.getOrientation(), false);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_horizontal));
        recyclerView.addItemDecoration(divider);
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);

        //提交
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code 0x4321 is the value onActivityResult checks before reloading.
                ARouter.getInstance().build("/hnlf/user/UploadPictures")
                        .navigation(PhotoAlbumActivity.this, 0x4321);
            }
        });
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_album_recycler_item, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // Copied to a final local so the listeners can capture it; notifyDataSetChanged
            // rebinds every cell, so listeners get fresh positions after a removal.
            final int positions = position;
            PhotoAlbumRec.DataBean.InfoBean infoBean = infoBeanList.get(position);

            Glide.with(DemoApplication.getInstance())
                    .load(infoBean.getUrl())
                    .apply(ImageLoadUtil.getOptionsBiaozhun())
                    .into(holder.img_head);
            holder.img_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PhotoAlbumActivity.this, PreviewImageActivity.class);
                    intent.putExtra("selectPosition", positions);
                    // The preview gets the full path list plus the tapped index, so it opens on
                    // that photo.
                    intent.putParcelableArrayListExtra("preview_images", mSelectedImages);
                    startActivity(intent);
                }
            });
            holder.img_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated taps reported by ClickUtil.isFastClick are dropped before any
                    // request is made.
                    if (ClickUtil.isFastClick()) {
                        return;
                    }
                    // The id is turned into a String by concatenation; the position tells delPhoto
                    // which index to remove on success.
                    delPhoto("" + infoBeanList.get(positions).getId(), positions);
                }
            });

            // Visibility is set on every bind, because recycled holders keep their earlier state.
            if (isDel) {
                holder.img_del.setVisibility(View.GONE);
            } else {
                holder.img_del.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return infoBeanList.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            ImageView img_head, img_del;

            public MyHolder(View itemView) {
                super(itemView);
                img_head = itemView.findViewById(R.id.img_head);
                img_del = itemView.findViewById(R.id.img_del);
            }
        }

    }

    /**
     * Returns with no message when there is no network and with a toast when a delete is already
     * running. On code 200 it removes the given index from both lists and updates the empty-state
     * views; on 400 it shows the server message.
     */
    public void delPhoto(String photoId, int position) {

        if (!NetworkUtil.isNetAvailable(this)) {
            return;
        }
        if (isDeling) {
            ToastUtil.toast("正在删除中，请稍后");
            return;
        }
        isDeling = true;
        ProgressDialogUtils.showDialog(this);
        PostRequest request = OkGo.post("https://api.photoapp.example/api/User/PhotoDel")
                .params("photoId", photoId);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                //删除照片
                ProgressDialogUtils.dismssDialog();
                HttpResult httpResult = new Gson().fromJson(response.body(), HttpResult.class);
                if (httpResult.getCode() == 200) {
                    infoBeanList.remove(position);
                    // The bounds check guards the image list only, since infoBeanList has already
                    // lost the entry.
                    if (position < mSelectedImages.size()) {
                        mSelectedImages.remove(position);
                    }
                    if (infoBeanList.size() > 0) {
                        rl_no_data.setVisibility(View.GONE);
                        tv_del.setVisibility(View.VISIBLE);
                    } else {
                        rl_no_data.setVisibility(View.VISIBLE);
                        tv_del.setVisibility(View.GONE);
                    }
                } else
                if (httpResult.getCode() == 400) {
                    if (!TextUtil.isEmpty(httpResult.getMsg())) {
                        ToastUtil.toast(httpResult.getMsg());
                    }
                }
                // The grid is rebound whatever the code, and isDeling is released so the next
                // delete may start.
                adapter.notifyDataSetChanged();
                isDeling = false;
            }

            @Override
            public void onError(Response<String> response) {
                ProgressDialogUtils.dismssDialog();
                isDeling = false;
                super.onError(response);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the upload screen reports success for this screen's request code; a
        // cancelled upload keeps the current grid.
        if (resultCode == RESULT_OK && requestCode == 0x4321) {
            //新增照片了
            initDate();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page start and end are paired across onResume and onPause and keyed by the
        // class's canonical name.
        MobclickAgent.onPageStart(getClass().getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getCanonicalName());
    }
}
