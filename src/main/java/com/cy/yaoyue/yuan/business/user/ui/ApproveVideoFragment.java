/*
 * Shows the user's video verification status and submits a new verification video. On creation it
 * fetches the status from the server. getApprove then stores it in is_approve and labels the
 * submit button; for pending or approved status it also loads the cover image and keeps the cover
 * and video URLs for the player route. The host supplies a VideojumpToCapture listener: submit
 * asks it to open capture only while the status is "2", and cancel asks it to finish. setFileData
 * takes a video key and a local video path, fetches an upload token, uploads a frame taken from
 * the video to Qiniu, then posts both keys to the approve endpoint.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.NetworkUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.GetAppoveRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.QiniuRec;
import com.cy.yaoyue.yuan.business.video.MyJCameraActivity;
import com.cy.yaoyue.yuan.business.video.PermissionChecker;
import com.cy.yaoyue.yuan.business.video.RecordSettings;
import com.cy.yaoyue.yuan.network.entity.HttpResult;
import com.cy.yaoyue.yuan.tools.utils.BitmapUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

/**
 * 认证视频Fragment
 *
 */

public class ApproveVideoFragment extends Fragment implements View.OnClickListener {

    public static final int REQUEST_CODE_APPROVE_VIDEO = 1002;
    /**
     * Set by the host through setVideojumpToCapture. The cancel and submit handlers call it
     * without a null check, so it must be set before the user can tap either button.
     */
    private VideojumpToCapture videojumpToCapture;
    private Spinner mPreviewSizeRatioSpinner; //预览比例
    private Spinner mPreviewSizeLevelSpinner; //预览大小
    private Spinner mEncodingModeLevelSpinner;   //硬编或软编
    private Spinner mEncodingSizeLevelSpinner;  //视频大小
    private Spinner mEncodingBitrateLevelSpinner;//视频码率
    private Spinner mAudioChannelNumSpinner;  //音频类型
    private Button btn_submit; //提交按钮
    private ImageView img_video;
    /**
     * Verification status as a string. "0" labels the button as awaiting review, "1" as review
     * passed, and "2" as start recording. The default of "2" means submit opens capture even
     * before the server reply arrives, or if it never does.
     */
    private String is_approve = "2";
    /**
     * Filled from the first and second parts of the server's comma-separated url. They are handed
     * to the player route when the cover is tapped.
     */
    private String imageUrl = "";
    private String videoUrl = "";

    public void setVideojumpToCapture(VideojumpToCapture videojumpToCapture) {
        this.videojumpToCapture = videojumpToCapture;
    }

    /**
     * jumpToCapture is called by the submit button while the status is "2". activityFinish is
     * called by the cancel button.
     */
    public interface VideojumpToCapture {
        public void jumpToCapture();
        public void activityFinish();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view and wires it in initView. The status request starts there too, so by the
        // time this returns a network call may already be running.
        View view = inflater.inflate(R.layout.fragment_approve_viedo, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videojumpToCapture.activityFinish();
            }
        });
        img_video= (ImageView) view.findViewById(R.id.img_video);

        // Each spinner gets an adapter over a RecordSettings tip array, and most get a default
        // position.
        mPreviewSizeRatioSpinner = (Spinner) view.findViewById(R.id.PreviewSizeRatioSpinner);
        mPreviewSizeLevelSpinner = (Spinner) view.findViewById(R.id.PreviewSizeLevelSpinner);
        mEncodingModeLevelSpinner = (Spinner) view.findViewById(R.id.EncodingModeLevelSpinner);
        mEncodingSizeLevelSpinner = (Spinner) view.findViewById(R.id.EncodingSizeLevelSpinner);
        mEncodingBitrateLevelSpinner = (Spinner) view.findViewById(R.id.EncodingBitrateLevelSpinner);
        mAudioChannelNumSpinner = (Spinner) view.findViewById(R.id.AudioChannelNumSpinner);
        ArrayAdapter<String> ratioAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, RecordSettings.PREVIEW_SIZE_RATIO_TIPS_ARRAY);
        mPreviewSizeRatioSpinner.setAdapter(ratioAdapter);
        ArrayAdapter<String> previewAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, RecordSettings.PREVIEW_SIZE_LEVEL_TIPS_ARRAY);
        mPreviewSizeLevelSpinner.setAdapter(previewAdapter);
        // The default selections (3, 0, 7, 2, 0) are positions in the RecordSettings tip arrays.
        // Reordering or shortening those arrays changes which option is preselected, or pushes the
        // index out of range.
        mPreviewSizeLevelSpinner.setSelection(3);
        ArrayAdapter<String> encodingModeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, RecordSettings.ENCODING_MODE_LEVEL_TIPS_ARRAY);
        mEncodingModeLevelSpinner.setAdapter(encodingModeAdapter);
        mEncodingModeLevelSpinner.setSelection(0);
        ArrayAdapter<String> encodingSizeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, RecordSettings.ENCODING_SIZE_LEVEL_TIPS_ARRAY);
        mEncodingSizeLevelSpinner.setAdapter(encodingSizeAdapter);
        mEncodingSizeLevelSpinner.setSelection(7);
        ArrayAdapter<String> encodingBitrateAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, RecordSettings.ENCODING_BITRATE_LEVEL_TIPS_ARRAY);
        mEncodingBitrateLevelSpinner.setAdapter(encodingBitrateAdapter);
        mEncodingBitrateLevelSpinner.setSelection(2);
        ArrayAdapter<String> audioChannelAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, RecordSettings.AUDIO_CHANNEL_NUM_TIPS_ARRAY);
        mAudioChannelNumSpinner.setAdapter(audioChannelAdapter);
        mAudioChannelNumSpinner.setSelection(0);
        btn_submit= (Button) view.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the not-yet-submitted state leads to capture. Pending or approved users
                // tapping submit get no action.
                if(is_approve.equals("2")){
                    videojumpToCapture.jumpToCapture();
                }
            }
        });
            img_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The player route is opened only once a cover and video URL could have been
                // parsed, that is, for pending or approved status.
                if(is_approve.equals("0")||is_approve.equals("1")){
                    ARouter.getInstance().build("/hnlf/user/superPlayer")
                            .withString("url",videoUrl)
                            .withString("path",imageUrl)
                            .navigation();
                }

            }
        });
        // Runs after btn_submit and img_video are assigned, because the response handler writes to
        // both.
        initData();
    }

    private void initData() {
        // Without a network it only shows a toast, and the fragment keeps its default status "2".
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.toast(R.string.network_anomalies);
            return;
        }
        // The progress dialog is dismissed in both onSuccess and onError, so every response path
        // closes it.
        ProgressDialogUtils.showDialog(getContext());
        OkGo.<String>post("https://line.api.example/api/User/GetApprove")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                       GetAppoveRec getAppoveRec= new Gson().fromJson(response.body(), GetAppoveRec.class);
                        // Only code 200 updates the screen. Any other code leaves the defaults in
                        // place without a message.
                        if(getAppoveRec.getCode()==200){
                            conver(getAppoveRec.getData());

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        super.onError(response);
                    }
                });
    }

    private void conver(GetAppoveRec.DataBean data) {
        // Walks data → info → deo to reach the video entry. Its status and combined url are handed
        // to getApprove.
        GetAppoveRec.DataBean.InfoBean.DeoBean video= data.getInfo().getDeo();
               getApprove( video.getIs_approve(),video.getUrl());
    }


    /**
     * Starts the camera activity only when isPermissionOK passes. Otherwise the user only sees
     * that method's toast.
     */
    public void jumpToCaptureActivity() {
        if (isPermissionOK()) {
            startActivity(new Intent(getActivity(), MyJCameraActivity.class));
        }
    }

    private boolean isPermissionOK() {
        PermissionChecker checker = new PermissionChecker(getActivity());
        boolean isPermissionOK = true;
        // Runtime permissions are checked only on API 23 and above. Below that the method always
        // returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checker.checkPermission()) {
            isPermissionOK = false;
        }
        if (!isPermissionOK) {
            ToastUtil.toast("Some permissions is not approved !!!");
        }
        return isPermissionOK;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            boolean isConflict = savedInstanceState.getBoolean("isConflict", false);

        }
    }


    /**
     * 根据认证状态显示视频封面和按钮文字
     *
     * @param is_approve
     * @param urls
     */
    private void getApprove(String is_approve, String urls) {
        // Stored first so the submit and cover click handlers see the new status on their next
        // tap.
        this.is_approve=is_approve;
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.camera_bg);
        if (is_approve.equals("0")) {
            btn_submit.setText("待审核");
            // The server url is expected as "cover,video". For example, "a.jpg,b.mp4" gives
            // imageUrl "a.jpg" and videoUrl "b.mp4". A value without a comma has no second element
            // for res[1].
            String[] res =urls.split(",");
            Glide.with(getContext()).load(res[0]).apply(options).into(img_video);
            imageUrl=res[0];
            videoUrl=res[1];
        }else if(is_approve.equals("1")) {
            btn_submit.setText("审核通过");
            String[] res =urls.split(",");
            Glide.with(getContext()).load(res[0]).apply(options).into(img_video);
            imageUrl=res[0];
            videoUrl=res[1];
        }else if(is_approve.equals("2")) {
            // Clears only videoUrl. The cover click ignores status "2", so imageUrl is not read in
            // this state.
            videoUrl="";
            btn_submit.setText("开始录制");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }


    /**
     * key is sent unchanged as the second half of the approve url. path is the local video from
     * which the cover frame is taken.
     */
    public void setFileData(String key,String path) {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.toast(R.string.network_anomalies);
            return;
        }
        ProgressDialogUtils.showDialog(getContext());
        OkGo.<String>post("https://line.api.example/api/Qiniu/GetToken")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        QiniuRec rec = new Gson().fromJson(response.body(), QiniuRec.class);
                        // Code 200 proceeds to the upload, and code 400 shows the server message.
                        // Any other code ends here without feedback.
                        if(rec.getCode()==200){//获取七牛token成功
                            conver(rec.getData().getToken(),key,path);
                        }else if(rec.getCode()==400){

                            ToastUtil.toast(rec.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        super.onError(response);
                    }
                });
    }

    private void conver(String token,String videoKey,String videoPath) {
        //构造一个带指定Zone对象的配置类
        Configuration config = new Configuration.Builder().zone(FixedZone.zone1).build();
        // FixedZone.zone1 selects the Qiniu storage region that the token is expected to be valid
        // for.
        UploadManager uploadManager = new UploadManager(config);

        // The object key is "yaoyue" followed by the user id and the current millisecond. For
        // example, user id 15 at time 1234 gives "yaoyue151234".
        String fileName = "yaoyue" + UserLogic.getOauthTokenRec().getData().getUserinfo().getId()
                + System.currentTimeMillis();
        // A bitmap is taken from the local video and written to the gallery. The returned local
        // path is the file that gets uploaded, so the cover image, not the video, goes to Qiniu
        // here.
        Bitmap videoBimap = BitmapUtil.getLocalVideoBitmap(videoPath);
        String url=BitmapUtil.saveImageToGallery(getContext(), videoBimap);
        // The key passed to complete is the stored object key, used below as the cover half of the
        // approve url. The null argument uses default upload options.
        uploadManager.put(url, fileName, token,
                new UpCompletionHandler() {/*七牛上传完成后要调用的接口*/
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //res为七牛返回的信息
                        if (info.isOK()) {/*说明返回的状态码是ok,文件上传七牛成功*/
                            // Shown again because the token request's dialog was already
                            // dismissed. A failed upload (info not OK) ends here with no dialog
                            // and no message.
                            ProgressDialogUtils.showDialog(getContext());
                            // Sends type "4" with url "coverKey,videoKey", the same comma order
                            // that getApprove splits when the status is read back.
                            OkGo.<String>post("https://line.api.example/api/User/Approve")
                                    .params("type", "4")
                                    .params("url",key+","+videoKey)//认证视频url
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ProgressDialogUtils.dismssDialog();
                                            HttpResult result=new Gson().fromJson(response.body(), HttpResult.class);
                                           ToastUtil.toast(result.getMsg());
                                            if(result.getCode()==200){//提交成功，待审核
                                                // Switches to pending locally, without refetching,
                                                // so submit no longer opens capture and the button
                                                // shows awaiting review.
                                                is_approve="0";
                                                btn_submit.setText("待审核");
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
                }, null);


    }
}
