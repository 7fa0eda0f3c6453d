/*
 * Lets the user pick up to nine images, drag them into a new order, swipe them away and upload the
 * rest as photos. Submitting first asks the server for an upload token, then conver starts one
 * Qiniu upload for each selected image. Each completion callback adds its key to mSelectUrl, and
 * once the count of keys equals the count of selected images, the comma-joined keys are posted to
 * the photo-add endpoint. On success the screen returns RESULT_OK and finishes. mSelectImages is
 * shared by the picker result, the adapter and the touch helper.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.selectimage.model.Image;
import com.cy.yaoyue.yuan.business.selectimage.ui.SelectImageActivity;
import com.cy.yaoyue.yuan.business.selectimage.ui.adapter.SelectedImageAdapter;
import com.cy.yaoyue.yuan.business.selectimage.utils.TDevice;
import com.cy.yaoyue.yuan.business.selectimage.widget.recyclerview.SpaceGridItemDecoration;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.QiniuRec;
import com.cy.yaoyue.yuan.network.entity.HttpResult;
import com.cy.yaoyue.yuan.network.utils.NetworkUtil;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.appbar.TitleBar;
import com.cy.yaoyue.yuan.views.appbar.ToolBar;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

@Route(path = "/hnlf/user/UploadPictures", extras = 1)
public class UploadPicturesActivity extends BaseActivity {

    private SelectedImageAdapter mAdapter;
    private RecyclerView rv_selected_image;
    private Button btn_submit;
    /**
     * Current selection, in display order. The picker result replaces it, drags reorder it and
     * swipes shrink it. Uploads read it when submit is pressed.
     */
    private ArrayList<Image> mSelectImages = new ArrayList<>();
    private TextView drag_tip;
    private final static int SELECT_IMAGE_REQUEST = 0x11;
    private final static int PERMISSION_REQUEST_CODE = 0x00;
    /**
     * Keys of uploads that finished well in the current attempt. Its size compared with
     * mSelectImages decides when the final save request goes out.
     */
    private ArrayList<String> mSelectUrl = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_pictures);
        initView();
        // The picker opens at once on entry, once storage permission is granted. The toolbar
        // action opens it again.
        selectImage();
    }

    @SuppressLint("WrongConstant")
    private void initView() {
        rv_selected_image = (RecyclerView) findViewById(R.id.rv_selected_image);
        rv_selected_image.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        rv_selected_image.addItemDecoration(new SpaceGridItemDecoration((int) TDevice.dipToPx(getResources(), 1f)));
        drag_tip = (TextView) findViewById(R.id.drag_tip);
        ToolBar toolBar = (ToolBar) findViewById(R.id.toolBar);
        toolBar.addAction(new TitleBar.TextAction("选择") {
            @Override
            public void performAction(View view) {
                selectImage();
            }
        });
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit(){
        // With no network, submit returns without a message and without showing the dialog.
        if (!NetworkUtil.isNetAvailable(this)) {
            return;
        }
        ProgressDialogUtils.showDialog(this);
        // The progress dialog stays up from here across the token request and every upload. It
        // closes only when the token fails, an upload fails or the final request ends.
        OkGo.<String>post("https://server.example/api/Qiniu/GetToken")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        QiniuRec qiniuRec = new Gson().fromJson(response.body(), QiniuRec.class);
                        // A token is needed before any upload can start. Any code other than 200
                        // closes the dialog and shows the server message.
                        if (qiniuRec.getCode() == 200) {
                            conver(qiniuRec.getData().getToken());
                        } else {
                            ProgressDialogUtils.dismssDialog();
                            ToastUtil.toast(qiniuRec.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        super.onError(response);
                    }
                });
    }

    private void conver(String token){
        // drop keys of an earlier attempt so the completion count matches this upload
        mSelectUrl.clear();
        for (int i = 0; i < mSelectImages.size(); i++) {
            loadImgUrl(mSelectImages.get(i), token);
        }
    }

    /**
     * Uploads one image under the given token with a new UploadManager per call. The shared
     * completion check fires the save request only when the last expected key arrives, so
     * callbacks may finish in any order.
     */
    private void loadImgUrl(Image image, String token) {
        Configuration config = new Configuration.Builder()
                .zone(FixedZone.zone1)
                .build();
        UploadManager uploadManager = new UploadManager(config);
        // The key joins the prefix, the user id, the current time in milliseconds, an underscore
        // and the image's index in the selection. The third image of user 42 ends in "_2", which
        // keeps keys from one batch apart even within the same millisecond.
        String key = "yaoyue"+UserLogic.getOauthTokenRec().getData().getUserinfo().getId()
                +System.currentTimeMillis()+"_"+mSelectImages.indexOf(image);
        uploadManager.put(image.getPath(), key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // A failed upload adds no key. The count then stays below the selection size, and
                // the save request is not sent for this attempt.
                if (info.isOK()) {
                    mSelectUrl.add(key);
                } else {
                    ToastUtil.toast("上传图片失败，请稍后再试");
                    ProgressDialogUtils.dismssDialog();
                }
                // Keys are added in completion order, so the joined string follows the order in
                // which uploads finished, not the display order.
                if (mSelectUrl.size() == mSelectImages.size()) {
                    // Builds a comma-separated list with no trailing comma: the keys a, b and c
                    // give "a,b,c".
                    String url = "";
                    for (int i = 0; i < mSelectUrl.size(); i ++) {
                        if (i == 0) {
                            url = mSelectUrl.get(i);
                        } else {
                            url += "," + mSelectUrl.get(i);
                        }
                    }
                    PostRequest<String> request =
                            OkGo.<String>post("https://server.example/api/User/PhotoAdd")
                            .params("url",url);
                    request.execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ProgressDialogUtils.dismssDialog();
                            HttpResult httpResult = new Gson().fromJson(response.body(), HttpResult.class);
                            // Only code 200 sets RESULT_OK and closes the screen. Any non-empty
                            // message is shown either way.
                            if (httpResult.getCode() == 200) {
                                Intent intent = new Intent(UploadPicturesActivity.this, PhotoAlbumActivity.class);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                            if (!TextUtil.isEmpty(httpResult.getMsg())) {
                                ToastUtil.toast(httpResult.getMsg());
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            ProgressDialogUtils.dismssDialog();
                            super.onError(response);
                        }
                    });
                }
            }
        },null);
    }

    private void selectImage() {
        // Both read and write access are checked. The picker opens only when both are granted, and
        // otherwise both are requested together.
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED) {
            startActivity();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_CODE);
        }
    }

    private void startActivity() {
        Intent intent = new Intent(this, SelectImageActivity.class);
        // The current selection goes to the picker, which returns the new one under
        // "EXTRA_RESULT", handled in onActivityResult.
        intent.putParcelableArrayListExtra("selected_images", mSelectImages);
        intent.putExtra("maxSize", 9);
        startActivityForResult(intent, SELECT_IMAGE_REQUEST);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result, the read permission, is checked before the picker opens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity();
            } else {
                // If the system says a rationale should be shown, the request is made again at
                // once. The toast appears in either denied case.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSION_REQUEST_CODE);
                }
                Toast.makeText(this, "需要您的存储权限!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == SELECT_IMAGE_REQUEST) {
            if (data != null) {
                // The picker's list replaces the selection outright. The submit button and the
                // drag hint appear only when the list is not empty.
                ArrayList<Image> result = data.getParcelableArrayListExtra("EXTRA_RESULT");
                mSelectImages.clear();
                mSelectImages.addAll(result);
                if(mSelectImages.size()>0) {
                    drag_tip.setVisibility(View.VISIBLE);
                    btn_submit.setVisibility(View.VISIBLE);
                }
                // A new adapter is made for each picker result, so the grid shows the replaced
                // list.
                mAdapter = new SelectedImageAdapter(this, mSelectImages, R.layout.selected_image_item);
                rv_selected_image.setAdapter(mAdapter);
                // ItemTouchHelper ignores a repeat attach to the same RecyclerView, so calling
                // this after every pick is harmless.
                mItemTouchHelper.attachToRecyclerView(rv_selected_image);
            }
        }
    }


    /**
     * Dragging reorders mSelectImages and swiping removes an item from it. Both then tell mAdapter
     * what changed, so mAdapter must be set before any touch.
     */
    private ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            final int dragFlags;
            // The grid gets drag in all four directions. Any other layout manager allows only
            // vertical drag.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            final int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                    int fromPosition = srcHolder.getAdapterPosition();
                    int toPosition = targetHolder.getAdapterPosition();
                    // Adjacent swaps move the item step by step. Moving from 0 to 2 swaps (0,1)
                    // and then (1,2), so the item lands at 2 and the ones between shift back by
                    // one.
                    if (fromPosition < toPosition) {
                        //分别把中间所有的item的位置重新交换
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(mSelectImages, i, i + 1);
                        }
                    } else {
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(mSelectImages, i, i - 1);
                        }
                    }
                    // One move notice is enough, because the list now matches the order shown
                    // after the drag.
                    mAdapter.notifyItemMoved(fromPosition, toPosition);
                    return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            int position = viewHolder.getAdapterPosition();
            mSelectImages.remove(position);
            mAdapter.notifyItemRemoved(position);
            // Once the last image is swiped away, submit and the hint hide again, which keeps an
            // empty batch from being sent.
            if (mSelectImages.size() == 0) {
                drag_tip.setVisibility(View.GONE);
                btn_submit.setVisibility(View.GONE);
            }
        }
    });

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
