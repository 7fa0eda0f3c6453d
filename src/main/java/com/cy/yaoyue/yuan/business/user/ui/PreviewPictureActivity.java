/*
 * Pages through the user's album photos full-screen and deletes the one on screen from a toolbar
 * action. initDate requests the photo list. conver copies the id/url pairs into infoBeanList and
 * only then attaches the pager adapter and page listener, titling the bar "1/N". onPageSelected
 * keeps selectP and the title in step with the visible page. Delete asks for confirmation, posts
 * the id at selectP, then sets RESULT_OK and closes the screen after any successful response,
 * whatever the server's code.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mapapi.NetworkUtil;
import com.bumptech.glide.Glide;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.PhotoAlbumRec;
import com.cy.yaoyue.yuan.network.entity.HttpResult;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.appbar.TitleBar;
import com.cy.yaoyue.yuan.views.appbar.ToolBar;
import com.cy.yaoyue.yuan.views.imagecut.ClipZoomImageView;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * @describe: 预览图片，可以删除照片
 */

@Route(path = "/hnlf/user/PreviewPicture", extras = 1)
public class PreviewPictureActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ToolBar toolBar;
    private ViewPager viewPager;
    /**
     * Page data by index; a pager position reads straight from this list.
     */
    private ArrayList<PhotoAlbumRec.DataBean.InfoBean> infoBeanList = new ArrayList<>();
    /**
     * Index of the page on screen; starts at 0 to match the initial "1/N" title and is read by
     * delPhoto.
     */
    private int selectP = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_picture);

        initView();
        initDate();
    }

    private void initView() {
        toolBar = findViewById(R.id.toolBar);
        // The toolbar's delete icon routes to delClick, which confirms before any request.
        toolBar.addAction(new TitleBar.ImageAction(R.mipmap.icon_delete) {

            @Override
            public void performAction(View view) {
                delClick();
            }
        });
        viewPager = findViewById(R.id.viewPager);
    }

    private void initDate() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.toast(R.string.network_anomalies);
            return;
        }
        // Cleared only after the network check passes, so a failed check keeps whatever pages were
        // loaded.
        infoBeanList.clear();
        ProgressDialogUtils.showDialog(this);
        OkGo.post("https://api.photoapp.example/api/User/PhotoList").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                //相册
                ProgressDialogUtils.dismssDialog();
                PhotoAlbumRec photoAlbumRec = new Gson().fromJson(response.body(), PhotoAlbumRec.class);
                if (photoAlbumRec.getCode() == 200) {
                    conver(photoAlbumRec);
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
     * Attaching the adapter here, after the list is filled, means the pager's first layout sees
     * the full count. For five photos the title reads "1/5".
     */
    private void conver(PhotoAlbumRec photoAlbumRec) {
        for (int i = 0; i < photoAlbumRec.getData().getInfo().size(); i++) {
            PhotoAlbumRec.DataBean.InfoBean bean = new PhotoAlbumRec.DataBean.InfoBean();
            bean.setId(photoAlbumRec.getData().getInfo().get(i).getId());
            bean.setUrl(photoAlbumRec.getData().getInfo().get(i).getUrl());
            infoBeanList.add(bean);
        }


        viewPager.setAdapter(mViewPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        toolBar.setTitle(String.format("%s/%s", 1, infoBeanList.size()));
    }

    /**
     * Pages are plain views; isViewFromObject compares identity because instantiateItem returns
     * the view itself as the page key.
     */
    private PagerAdapter mViewPagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return infoBeanList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
            return view == obj;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A new zoomable image view per page, sized to fill the pager.
            View view = new ClipZoomImageView(container.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Glide is bound to the application instance, so image loads follow the app's
            // lifecycle rather than this screen's.
            Glide.with(DemoApplication.getInstance())
                    .load(infoBeanList.get(position).getUrl())
                    .into((ClipZoomImageView) view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Called when the pager drops a page beyond its offscreen limit; the view is removed
            // and later recreated by instantiateItem.
            container.removeView((View) object);
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions are 0-based, so the third page shows "3/N".
        toolBar.setTitle(String.format("%s/%s", position + 1, infoBeanList.size()));
        selectP = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void delClick() {
        // With no pages loaded there is no selectP entry to delete, so no dialog is shown.
        if (infoBeanList.size() == 0) {
            return;
        }
        // Not cancelable, so back or an outside tap won't dismiss it; only the two buttons close
        // it.
        new AlertDialog.Builder(this)
                .setMessage("确定删除这张照片吗?")
                .setCancelable(false)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        delPhoto();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
    }

    public void delPhoto() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.toast(R.string.network_anomalies);
            return;
        }
        ProgressDialogUtils.showDialog(this);
        // The id comes from the page on screen at the time of the request, via selectP.
        PostRequest request = OkGo.post("https://api.photoapp.example/api/User/PhotoDel")
                .params("photoId", infoBeanList.get(selectP).getId());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                //删除照片
                ProgressDialogUtils.dismssDialog();
                HttpResult httpResult = new Gson().fromJson(response.body(), HttpResult.class);
                // The server message is shown and the screen closes, whatever code came back.
                ToastUtil.toast(httpResult.getMsg());
                // Reports RESULT_OK to the opener, which can reload its album; the intent carries
                // only a component, no extras.
                setResult(RESULT_OK, new Intent(PreviewPictureActivity.this, PhotoAlbumActivity.class));
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                ProgressDialogUtils.dismssDialog();
                super.onError(response);
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getCanonicalName());
    }
}
