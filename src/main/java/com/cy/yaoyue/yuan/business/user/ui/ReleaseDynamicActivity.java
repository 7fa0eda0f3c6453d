/*
 * Lets the user write a text post, attach images or a video, mark each pick as read-burn or
 * normal, and publish it to the server. Picking runs permissionCheck, then the read-burn choice
 * dialog, then the Phoenix picker. onActivityResult stores results in mSelectImages or in pickList
 * and videoImg, and showImgsLayout redraws the preview area from that state. Submitting fetches an
 * upload token and uploads either the images with UploadManager or the video with
 * PLShortVideoUploader, whose callbacks this activity implements. The video path then uploads a
 * thumbnail frame. Each path ends in submitDynamic, which posts the text and the collected upload
 * keys. The isVideo flag and the two selection lists decide which branch each of these steps
 * takes.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.selectimage.model.Image;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.QiniuRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.eventbusresult.DynamicDetialResult;
import com.cy.yaoyue.yuan.business.utils.ImageLoadUtil;
import com.cy.yaoyue.yuan.network.entity.HttpResult;
import com.cy.yaoyue.yuan.network.utils.NetworkUtil;
import com.cy.yaoyue.yuan.tools.log.LogUtils;
import com.cy.yaoyue.yuan.tools.utils.BitmapUtil;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.appbar.TitleBar;
import com.cy.yaoyue.yuan.views.appbar.ToolBar;
import com.google.gson.Gson;
import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.core.model.MimeType;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.hyphenate.easeui.utils.custom.AlterDilogReadBurn;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.pili.droid.shortvideo.PLShortVideoUploader;
import com.qiniu.pili.droid.shortvideo.PLUploadProgressListener;
import com.qiniu.pili.droid.shortvideo.PLUploadResultListener;
import com.qiniu.pili.droid.shortvideo.PLUploadSetting;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态发布
 */

@Route(path = "/hnlf/user/ReleaseDynamic", extras = 1)
public class ReleaseDynamicActivity extends BaseActivity implements PLUploadProgressListener, PLUploadResultListener {
    private EditText edt_content;
    private TextView tv_count;
    /**
     * Images picked so far, in display order. Each one carries its local path and a read-burn flag
     * of 1 or 0. Its size decides how many grid rows are shown and how many more images the picker
     * may return.
     */
    private ArrayList<Image> mSelectImages = new ArrayList<>();
    /**
     * Upload keys collected during one submit, with the burn marker added for read-burn images.
     * The post is made once its size equals the size of mSelectImages, so it is cleared before
     * each upload round.
     */
    private ArrayList<String> mSelectUrl = new ArrayList<>();//七牛 返回图片地址
    private static final int SELECT_IMAGE_REQUEST = 17;
    /**
     * Matched in onRequestPermissionsResult to recognise the storage request that permissionCheck
     * makes.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    /**
     * Request code for the image picker; onActivityResult appends these results to mSelectImages.
     */
    private static final int FEED_BACK_REQUEST = 18;
    /**
     * Request code for the one-item video picker; onActivityResult puts the result into pickList
     * and videoImg.
     */
    private static final int FEED_VIDEO_BACK_REQUEST = 19;
    //是否是阅后即焚
    private boolean isReadBurn;
    /**
     * First grid row, holding images 0 to 2 and the add button while fewer than three images are
     * picked. llImgs2 and llImgs3 cover indices 3 to 5 and 6 to 8.
     */
    private LinearLayout llImgs1;
    private LinearLayout llImgs2;
    private LinearLayout llImgs3;
    /**
     * Shown instead of the grid rows when nothing is selected or a video is selected.
     */
    private LinearLayout llDefalut;
    private ImageView ivImg;
    private ImageView ivDel;
    private TextView tvReadBurn;

    /**
     * 上传视频等
     */
    private String videoToken;// 七牛云上token
    /**
     * Created in initView with this activity as both its progress listener and its result
     * listener, so onUploadProgress, onUploadVideoSuccess and onUploadVideoFailed receive its
     * events.
     */
    private PLShortVideoUploader mVideoUploadManager;
    private ProgressBar mProgressBarDeterminate;
    private ImageView ivVideoStart;//播放视频
    private ImageView ivAddVideo;//添加视频
    /**
     * Holds the picked video entity; only index 0 is read. The picker also receives this list as
     * its already-picked list, and the video delete button clears it.
     */
    private List<MediaEntity> pickList = new ArrayList<>();
    /**
     * Local path and read-burn flag of the picked video. These drive the preview label and decide
     * whether the burn marker is added at submit.
     */
    private Image videoImg;
    /**
     * True once a video is picked. It switches showImgsLayout to the video preview and submit to
     * the video upload path. It is reset when images are added or the video is deleted.
     */
    private boolean isVideo;//是否有视频


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_dynamic);
        // initView looks up views in the inflated layout, so it must run after setContentView.
        initView();
    }

    /**
     * Wires the video uploader, the toolbar confirm action, the character counter and the two
     * picker buttons. It then draws the empty-selection state.
     */
    @SuppressLint("WrongConstant")
    private void initView() {
        PLUploadSetting setting = new PLUploadSetting();
        mVideoUploadManager = new PLShortVideoUploader(getApplicationContext(), setting);
        mVideoUploadManager.setUploadProgressListener(this);
        mVideoUploadManager.setUploadResultListener(this);
        mProgressBarDeterminate = (ProgressBar) findViewById(R.id.progressBar);
        // onUploadProgress scales the fraction by 100, so this max makes a full upload fill the
        // bar.
        mProgressBarDeterminate.setMax(100);

        ToolBar toolBar = (ToolBar) findViewById(R.id.toolBar);
        // Confirm refuses to submit when the trimmed description is empty, so every post has text
        // content.
        TitleBar.TextAction textAction = new TitleBar.TextAction("确定") {
            @Override
            public void performAction(View view) {
                if (TextUtil.isEmpty(edt_content.getText().toString().trim())) {
                    ToastUtil.toast("请输入动态描述");
                } else {
                    submit();
                }
            }
        };
        toolBar.addAction(textAction);
        edt_content = (EditText) findViewById(R.id.edt_content);
        tv_count = (TextView) findViewById(R.id.tv_count);
        edt_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit and shows the untrimmed length, e.g. "12/200" after twelve
                // characters.
                tv_count.setText(edt_content.getText().length() + "/200");
            }
        });
        llImgs1 = (LinearLayout) findViewById(R.id.llImgs1);
        llImgs2 = (LinearLayout) findViewById(R.id.llImgs2);
        llImgs3 = (LinearLayout) findViewById(R.id.llImgs3);
        llDefalut = (LinearLayout) findViewById(R.id.llDefalut);
        ivImg = (ImageView) findViewById(R.id.ivImg);
        ivDel = (ImageView) findViewById(R.id.ivDel);
        ivVideoStart = (ImageView) findViewById(R.id.ivVideoStart);
        ivAddVideo = (ImageView) findViewById(R.id.ivAddVideo);
        tvReadBurn = (TextView) findViewById(R.id.tvReadBurn);
        // Must run after all views are bound because it toggles them. With nothing selected it
        // shows the default camera cell and the add-video button.
        showImgsLayout();
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果有视频了，就不让选择图片了，视频和图片二选一
                if (!isVideo) {
                    // The image flow opens from this cell only while no video is held.
                    permissionCheck(true);
                }
            }
        });
        //照片和视频分别添加
        ivAddVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false selects the video picker after the read-burn dialog.
                permissionCheck(false);
            }
        });
    }

    /**
     * Starts a post. With no images and no video it posts text only. Otherwise it first requests
     * an upload token and keeps it in videoToken, because image uploads use it and so does the
     * later thumbnail upload for a video. The video itself needs a second token requested with
     * type=video. The progress dialog opened here is closed by whichever callback ends the flow.
     */
    private void submit() {
        // Returns before the dialog opens, so nothing is left to dismiss when offline.
        if (!NetworkUtil.isNetAvailable(ReleaseDynamicActivity.this)) return;
        ProgressDialogUtils.showDialog(this, false);
        //先获取token
        if (mSelectImages.size() == 0 && !isVideo) {
            // Text-only post: type 0, an empty url list and deo_img "0".
            submitDynamic("0", "", "0");
        } else {
            OkGo.<String>post("https://service.example/api/Qiniu/GetToken")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            QiniuRec rec = new Gson().fromJson(response.body(), QiniuRec.class);
                            if (rec.getCode() == 200) {
                                // The first token, stored for image uploads and for the thumbnail
                                // upload in onUploadVideoSuccess, which stops if it is null.
                                videoToken = rec.getData().getToken();
                                // 获取视频token
                                if (isVideo) {
                                    OkGo.<String>post("https://service.example/api/Qiniu/GetToken")
                                            .params("type", "video")
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    QiniuRec rec = new Gson().fromJson(response.body(), QiniuRec.class);
                                                    if (rec.getCode() == 200) {
                                                        String videoPath = pickList.get(0).getLocalPath();
                                                        // Uploads the first picked video. Progress and the
                                                        // outcome arrive in onUploadProgress and in
                                                        // onUploadVideoSuccess or onUploadVideoFailed.
                                                        mVideoUploadManager.startUpload(videoPath, rec.getData().getToken());
                                                        mProgressBarDeterminate.setVisibility(View.VISIBLE);
                                                    } else if (rec.getCode() == 400) {
                                                        ProgressDialogUtils.dismssDialog();
                                                        ToastUtil.toast(rec.getMsg());
                                                    }
                                                }

                                                @Override
                                                public void onError(Response<String> response) {
                                                    // Closes the dialog when the video token request
                                                    // fails at the network level.
                                                    ProgressDialogUtils.dismssDialog();
                                                    super.onError(response);
                                                }
                                            });
                                } else {
                                    // Cleared so the completion count in loadImgUrl starts from
                                    // zero. One upload starts per image without waiting for the
                                    // others, and each successful completion appends one key.
                                    mSelectUrl.clear();
                                    for (int i = 0; i < mSelectImages.size(); i++) {
                                        loadImgUrl(mSelectImages.get(i), videoToken);
                                    }
                                }
                            } else {
                                ProgressDialogUtils.dismssDialog();
                                ToastUtil.toast(rec.getMsg());
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // Closes the dialog when the first token request fails.
                            ProgressDialogUtils.dismssDialog();
                            super.onError(response);
                        }
                    });
        }
    }

    /**
     * Uploads one image under a key built from "yaoyue", the user id, the current millisecond
     * count and the image's index in mSelectImages. Each completion checks whether every image has
     * reported. The completion that brings mSelectUrl up to the size of mSelectImages joins the
     * keys and posts type 1.
     */
    private void loadImgUrl(final Image image, String token) {
        Configuration config = new Configuration.Builder()
                .zone(FixedZone.zone1)
                .build();
        //创建上传对象
        UploadManager uploadManager = new UploadManager(config);
        String time = System.currentTimeMillis() + "";
        // For user id 42, millisecond count T and index 2, the key is "yaoyue42T_2". The index
        // keeps keys distinct when several uploads start in the same millisecond.
        String keyImg = "yaoyue" + UserLogic.getOauthTokenRec().getData().getUserinfo().getId() + time + "_" + mSelectImages.indexOf(image);
        uploadManager.put(image.getPath(), keyImg, token, new UpCompletionHandler() {

            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    // The read-burn flag travels to the server as a "*burn*" suffix on the key
                    // inside the url list.
                    if (image.getIsReadBurn() == 1) {
                        mSelectUrl.add(key + "*burn*");
                    } else {
                        mSelectUrl.add(key);
                    }
                } else {
                    ToastUtil.toast("上传图片失败，请稍后再试");
                    ProgressDialogUtils.dismssDialog();
                }
                // A failed upload adds no key, so the post is made only when every image has
                // uploaded.
                if (mSelectUrl.size() == mSelectImages.size()) {
                    String urls = "";
                    // Joins keys with commas in the order the uploads completed, which may differ
                    // from selection order. For example, keys a and b with burn give "a,b*burn*".
                    for (int i = 0; i < mSelectUrl.size(); i++) {
                        if (i == 0) {
                            urls = mSelectUrl.get(i);
                        } else {
                            urls += "," + mSelectUrl.get(i);
                        }
                    }
                    submitDynamic("1", urls, "0");
                }
            }
        }, null);

    }

    /**
     * Posts the trimmed description, the type (callers pass 0 for text, 1 for images and 2 for
     * video), the url list and deo_img. On code 200 it shows any message, posts a
     * DynamicDetialResult with status 3 on the default EventBus, and finishes. On 400 it only
     * shows the message, and the screen stays open.
     */
    private void submitDynamic(String type, String url, String deo_img) {
        OkGo.<String>post("https://service.example/api/Dynamic/NewIssueDynamic")
                .params("content", edt_content.getText().toString().trim())
                .params("type", type)
                .params("url", url)
                .params("deo_img", deo_img)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Dismissed first, so the dialog closes whatever code comes back.
                        ProgressDialogUtils.dismssDialog();
                        HttpResult mHttpResult = new Gson().fromJson(response.body(), HttpResult.class);
                        if (mHttpResult.getCode() == 200) {
                            if (!TextUtil.isEmpty(mHttpResult.getMsg())) {
                                ToastUtil.toast(mHttpResult.getMsg());
                            }
                            DynamicDetialResult dynamicDetialResult = new DynamicDetialResult();
                            dynamicDetialResult.setStatus(3);
                            // Subscribers on the default EventBus receive status 3 before this
                            // screen closes.
                            EventBus.getDefault().post(dynamicDetialResult);
                            finish();
                        } else if (mHttpResult.getCode() == 400) {
                            if (!TextUtil.isEmpty(mHttpResult.getMsg())) {
                                ToastUtil.toast(mHttpResult.getMsg());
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
     * Needs both read and write external storage. When both are granted it shows the read-burn
     * choice dialog and then opens the picker. Otherwise it requests both permissions, and the
     * user has to tap again after granting.
     */
    private void permissionCheck(boolean isImg) {
        int manifestImg = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int manifestWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (manifestImg == PackageManager.PERMISSION_GRANTED && manifestWrite ==
                PackageManager.PERMISSION_GRANTED) {
            // isReadBurn is one field, so the choice made here applies to the whole next pick.
            // onActivityResult copies it onto each returned item.
            AlterDilogReadBurn.showDialog(this, isImg, new AlterDilogReadBurn.AlertDialogReadBurnListener() {
                @Override
                public void clickListener(boolean isNormal) {
                    if (isNormal) {
                        isReadBurn = false;
                        toSelectImgOrVideo(isImg);
                    } else {
                        isReadBurn = true;
                        toSelectImgOrVideo(isImg);
                    }
                }
            });
        } else {

            // This request's result arrives in onRequestPermissionsResult under
            // PERMISSION_REQUEST_CODE.
            ActivityCompat.requestPermissions(ReleaseDynamicActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    private void toSelectImgOrVideo(boolean isImg) {
        int requestCode = FEED_BACK_REQUEST;
        int fileType;
        int maxPickNumber;
        if (isImg) {
            fileType = MimeType.ofImage();
            // Caps image picks at the nine grid slots minus those already used. For example, 4
            // selected allows 5 more, and 9 selected allows 0.
            maxPickNumber = 9 - mSelectImages.size();
            requestCode = FEED_BACK_REQUEST;
        } else {
            fileType = MimeType.ofVideo();
            // One video per post, matching the single preview cell.
            maxPickNumber = 1;
            requestCode = FEED_VIDEO_BACK_REQUEST;
        }

        // The request code chosen above routes the result to the matching branch of
        // onActivityResult. pickList is handed over as the already-picked list.
        Phoenix.with()
                .theme(PhoenixOption.THEME_DEFAULT)// 主题
                .fileType(fileType)//显示的媒体类型 图片/视频/图片+视频
                .maxPickNumber(maxPickNumber)
                .minPickNumber(0)
                .spanCount(4)
                .enablePreview(true)
                .enableCamera(true)
                .enableAnimation(true)
                .enableCompress(true)
                .compressPictureFilterSize(1024)
                .compressVideoFilterSize(2048 * 2)
                .thumbnailHeight(160)
                .thumbnailWidth(160)
                .enableClickSound(false)
                .pickedMediaList(pickList)
                .videoFilterTime(60)
                .mediaFilterSize(0)
                .start(ReleaseDynamicActivity.this, 1, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only grantResults[0], the read permission, is checked.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The original action is not resumed after a grant, so the user is asked to repeat
                // it.
                ToastUtil.toast("权限获取成功，请重新操作!");
            } else {
                // Asks again only while the system still allows a rationale. After a permanent
                // denial only the toast below appears.
                if (ActivityCompat.shouldShowRequestPermissionRationale(ReleaseDynamicActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(ReleaseDynamicActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                }
                ToastUtil.toast("需要您的存储权限!");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == FEED_BACK_REQUEST && data != null) {
                List<MediaEntity> imageList = Phoenix.result(data);
                // Each returned path becomes an Image with the current read-burn choice, so picks
                // made at different times can mix burn and normal images.
                for (int i = 0; i < imageList.size(); i++) {
                    Image image = new Image();
                    image.setPath(imageList.get(i).getLocalPath());
                    if (isReadBurn) {
                        image.setIsReadBurn(1);
                    } else {
                        image.setIsReadBurn(0);
                    }
                    mSelectImages.add(image);
                }
                if (mSelectImages.size() > 0) {
                    // Adding images leaves video mode, so the grid is drawn instead of the video
                    // preview.
                    isVideo = false;
                }
                showImgsLayout();
            } else if (requestCode == FEED_VIDEO_BACK_REQUEST && data != null) {
                List<MediaEntity> videoList = Phoenix.result(data);
                if (videoList.size() > 0) {
                    // Appends the first returned entity; later code reads only index 0 of
                    // pickList.
                    pickList.add(videoList.get(0));
                    videoImg = new Image();
                    videoImg.setPath(pickList.get(0).getLocalPath());
                    if (isReadBurn) {
                        videoImg.setIsReadBurn(1);
                    } else {
                        videoImg.setIsReadBurn(0);
                    }
                    isVideo = true;
                }
                showImgsLayout();
            }
        }
    }

    /**
     * 根据已选的图片或视频显示布局
     */
    private void showImgsLayout() {
        // Three states. Nothing selected shows the camera cell and the add-video button. A video
        // shows its preview with play, delete and the burn label. Otherwise up to three rows of
        // three images are shown. Row 2 appears from the third image and row 3 from the sixth,
        // because the add button needs its own slot. For example, 3 images fill row 1 and put only
        // the add button in row 2.
        if (mSelectImages.size() == 0 && !isVideo) {
            llImgs1.setVisibility(View.GONE);
            llImgs2.setVisibility(View.GONE);
            llImgs3.setVisibility(View.GONE);
            llDefalut.setVisibility(View.VISIBLE);
            ivImg.setImageResource(R.mipmap.camera_gey);
            ivDel.setVisibility(View.GONE);
            tvReadBurn.setVisibility(View.GONE);
            ivVideoStart.setVisibility(View.GONE);
            ivAddVideo.setVisibility(View.VISIBLE);
        } else if (isVideo) {
            llImgs1.setVisibility(View.GONE);
            llImgs2.setVisibility(View.GONE);
            llImgs3.setVisibility(View.GONE);
            llDefalut.setVisibility(View.VISIBLE);
            // The preview image is loaded by Glide from the video's local path.
            Glide.with(DemoApplication.getInstance()).load(videoImg.getPath()).apply(ImageLoadUtil.getOptionsNoraml()).into(ivImg);

            if (videoImg.getIsReadBurn() == 1) {
                tvReadBurn.setVisibility(View.VISIBLE);
            } else {
                tvReadBurn.setVisibility(View.GONE);
            }
            ivVideoStart.setVisibility(View.VISIBLE);
            // Listeners are set again on every redraw in video mode, replacing the previous ones.
            ivVideoStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the player route with the local video path as "url".
                    ARouter.getInstance().build("/hnlf/user/superPlayer").withString("url", pickList.get(0).getLocalPath()).navigation();
                }
            });
            ivDel.setVisibility(View.VISIBLE);
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting the video and redrawing falls back to the empty state or to the
                    // image grid.
                    pickList.clear();
                    isVideo = false;
                    showImgsLayout();
                }
            });
            ivAddVideo.setVisibility(View.GONE);
        } else {
            llDefalut.setVisibility(View.GONE);
            llImgs1.setVisibility(View.VISIBLE);
            showImgs(1);
            if (mSelectImages.size() > 2) {
                showImgs(2);
                llImgs2.setVisibility(View.VISIBLE);
            } else {
                llImgs2.setVisibility(View.GONE);
                // Unused rows are emptied as well as hidden, so cells left over from a longer
                // selection do not remain.
                llImgs2.removeAllViews();
            }
            if (mSelectImages.size() > 5) {
                showImgs(3);
                llImgs3.setVisibility(View.VISIBLE);
            } else {
                llImgs3.setVisibility(View.GONE);
                llImgs3.removeAllViews();
            }
        }
    }

    /**
     * 布局添加图片
     *
     * @param type 第几行添加图片
     */
    private void showImgs(int type) {
        // Rebuilds one row from scratch. Each row covers three indices: 0 to 2, 3 to 5 or 6 to 8.
        // If the selection ends inside the row, the remaining images are added and then the add
        // button. Otherwise the row gets three images. The add button is passed index 0 because
        // layoutAddImg does not read the index for it. With 9 images no add button appears.
        if (type == 1) {
            llImgs1.removeAllViews();
            if (mSelectImages.size() < 3) {
                for (int i = 0; i < mSelectImages.size(); i++) {
                    layoutAddImg(llImgs1, i, false);
                }
                layoutAddImg(llImgs1, 0, true);
            } else {
                for (int i = 0; i < 3; i++) {
                    layoutAddImg(llImgs1, i, false);
                }
            }
        }
        if (type == 2) {
            llImgs2.removeAllViews();
            if (mSelectImages.size() < 6) {
                for (int i = 3; i < mSelectImages.size(); i++) {
                    layoutAddImg(llImgs2, i, false);
                }
                layoutAddImg(llImgs2, 0, true);
            } else {
                for (int i = 3; i < 6; i++) {
                    layoutAddImg(llImgs2, i, false);
                }
            }
        }
        if (type == 3) {
            llImgs3.removeAllViews();
            if (mSelectImages.size() < 9) {
                for (int i = 6; i < mSelectImages.size(); i++) {
                    layoutAddImg(llImgs3, i, false);
                }
                layoutAddImg(llImgs3, 0, true);
            } else {
                for (int i = 6; i < 9; i++) {
                    layoutAddImg(llImgs3, i, false);
                }
            }
        }
    }

    /**
     *
     * @param ll          图片要添加的linearlayout
     * @param imgPosition 图片在集合中的位置
     * @param isAddButton 是添加按钮 还是图片  true是添加按钮
     */
    private void layoutAddImg(LinearLayout ll, final int imgPosition, boolean isAddButton) {
        // Inflates one cell. An add-button cell shows the camera icon and reopens the image flow.
        // An image cell loads the picked path, shows the burn label from the image's flag, and
        // wires delete.
        View view = View.inflate(this, R.layout.view_image_add_delete, null);
        ImageView ivImage = (ImageView) view.findViewById(R.id.ivImg);
        ImageView ivDelete = (ImageView) view.findViewById(R.id.ivDel);
        TextView tvBurn = (TextView) view.findViewById(R.id.tvReadBurn);
        //显示加号按钮
        if (isAddButton) {
            Glide.with(DemoApplication.getInstance()).load(R.mipmap.camera_gey).into(ivImage);
            ivDelete.setVisibility(View.GONE);
            ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    permissionCheck(true);
                }
            });
            tvBurn.setVisibility(View.GONE);
        } else {
            ivImage.setScaleType(ImageView.ScaleType.CENTER);
            Glide.with(DemoApplication.getInstance()).load(mSelectImages.get(imgPosition).getPath()).apply(ImageLoadUtil.getOptionsNoraml()).into(ivImage);
            ivDelete.setVisibility(View.VISIBLE);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index was captured when the cell was built. Removing an image shifts the
                    // later ones down, so the whole layout is rebuilt at once to give every cell
                    // its new index.
                    mSelectImages.remove(imgPosition);
                    showImgsLayout();
                }
            });
            if (mSelectImages.get(imgPosition).getIsReadBurn() == 1) {
                tvBurn.setVisibility(View.VISIBLE);
            } else {
                tvBurn.setVisibility(View.GONE);
            }
        }
        ll.addView(view);
    }

    /**
     * percent is a fraction that the bar shows as 0 to 100. For example, 0.37 shows 37. The bar
     * hides when exactly 1.0 arrives.
     */
    @Override
    public void onUploadProgress(String uploadKey, double percent) {
        mProgressBarDeterminate.setProgress((int) (100 * percent));
        if (1.0 == percent) {
            mProgressBarDeterminate.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs after the video is stored. It reads the video's key, grabs a frame from the local
     * video, saves the frame to the gallery, and uploads it with the first token under a
     * user-and-time key. It then posts type 2 with the url list "thumbKey,videoKey", adding the
     * burn suffix to both keys when videoImg is read-burn. deo_img is sent empty on this path.
     */
    @Override
    public void onUploadVideoSuccess(JSONObject response) {
        LogUtils.e("fuck", "上传视频回调数据=" + response.toString());
        try {
            //视频上传后的key
            String videoKey = response.getString("key");
            Configuration config = new Configuration.Builder()
                    .zone(FixedZone.zone1)
                    .build();
            //创建上传对象
            UploadManager uploadManager = new UploadManager(config);
            String time = System.currentTimeMillis() + "";
            String keyImg = "yaoyue" + UserLogic.getOauthTokenRec().getData().getUserinfo().getId() + time;
            // Without the first token the thumbnail cannot be uploaded, so the flow ends and the
            // dialog closes without posting.
            if(videoToken == null){
                ProgressDialogUtils.dismssDialog();
                return;
            }
            // The thumbnail is taken from the first picked video's local file.
            Bitmap videoImageBitmap = BitmapUtil.getLocalVideoBitmap(pickList.get(0).getLocalPath());
            //保存图片到本地
            String filePathImg = BitmapUtil.saveImageToGallery(this, videoImageBitmap);
            uploadManager.put(filePathImg, keyImg, videoToken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response2) {
                    if (info.isOK()) {
                        if (videoImg != null && videoImg.getIsReadBurn() == 1) {
                            // For example, thumbnail key t and video key v give "t*burn*,v*burn*";
                            // the thumbnail key always comes first.
                            submitDynamic("2", key + "*burn*" + "," + videoKey + "*burn*", "");
                        } else {
                            submitDynamic("2", key + "," + videoKey, "");
                        }
                    } else {
                        ToastUtil.toast("获取token失败，请稍后再试");
                        ProgressDialogUtils.dismssDialog();
                    }
                }
            }, null);
        } catch (JSONException e) {
            // A response without a "key" field ends the flow here, and the dialog is closed.
            e.printStackTrace();
            ProgressDialogUtils.dismssDialog();
        }
    }


    @Override
    public void onUploadVideoFailed(int code, String msg) {
        // Ends the flow on a video upload failure by closing the dialog; no message is shown.
        ProgressDialogUtils.dismssDialog();
    }

    /**
     * umenng 页面跳入统计
     */

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page-view tracking under the class's canonical name; onPageEnd in onPause closes
        // it under the same name.
        MobclickAgent.onPageStart(getClass().getCanonicalName()); // 统计页面
    }

    /**
     * umenng 页面跳出统计
     */

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume.
        MobclickAgent.onPageEnd(getClass().getCanonicalName());
    }
}
