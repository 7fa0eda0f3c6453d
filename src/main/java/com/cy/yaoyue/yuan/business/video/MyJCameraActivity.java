/*
 * Records an approval video and uploads it. The record button calls record, which writes a
 * timestamped .mp4 under BaseParams.ROOT_PATH/video and returns its path. upload then fetches an
 * upload token from the server, sends the file to Qiniu under a key built from the user id and the
 * time, and returns to ConfirmedActivity with that key and the local path. The progress dialog is
 * shown when upload starts and is dismissed on the token-error, request-error and upload-complete
 * paths. The only data shared between the steps is the path passed from record to upload.
 */
package com.cy.yaoyue.yuan.business.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.common.BaseParams;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.QiniuRec;
import com.cy.yaoyue.yuan.business.user.ui.ConfirmedActivity;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录制认证视频：录好后上传七牛，把视频 key（path）和本地文件（path2）交回认证中心
 * （ConfirmedActivity.onNewIntent）。
 * 相机替身：这里没有摄像头，“录制”写出一段占位视频文件。
 */
public class MyJCameraActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_jcamera);
        // The back arrow just closes the screen, so nothing is uploaded and ConfirmedActivity
        // receives nothing.
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String videoPath = record();
                // Null means the file could not be written, so upload never starts and no dialog
                // is shown.
                if (videoPath == null) {
                    ToastUtil.toast("录制失败，请重试");
                    return;
                }
                upload(videoPath);
            }
        });
    }

    /**
     * 相机替身：写出一段占位视频，返回文件路径；写不出返回 null
     */
    private String record() {
        File dir = new File(BaseParams.ROOT_PATH, "video");
        // The result of mkdirs is ignored. If the directory cannot be created, opening the stream
        // throws and record returns null.
        dir.mkdirs();
        // The millisecond suffix keeps successive recordings from overwriting each other, for
        // example approve1234567890123.mp4.
        File file = new File(dir, "approve" + System.currentTimeMillis() + ".mp4");
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(("stand-in recording " + file.getName()).getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            // Any write failure becomes null, which the click handler turns into the retry toast.
            return null;
        }
        return file.getAbsolutePath();
    }

    private void upload(final String videoPath) {
        ProgressDialogUtils.showDialog(this);
        OkGo.<String>post("https://line.api.example/api/Qiniu/GetToken")
                .params("type", "video")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        QiniuRec rec = new Gson().fromJson(response.body(), QiniuRec.class);
                        // Only code 200 continues. Any other code closes the dialog and shows the
                        // server's message, without attempting the upload.
                        if (rec.getCode() != 200) {
                            ProgressDialogUtils.dismssDialog();
                            ToastUtil.toast(rec.getMsg());
                            return;
                        }
                        // Depends on a logged-in user's token data being present. For example,
                        // user id 25 at time 1234567890123 gives the key "yaoyue251234567890123".
                        String key = "yaoyue" + UserLogic.getOauthTokenRec().getData().getUserinfo().getId()
                                + System.currentTimeMillis();
                        // Uploads go to the fixed zone1 region rather than one chosen at run time.
                        Configuration config = new Configuration.Builder().zone(FixedZone.zone1).build();
                        // The trailing null means the upload uses default options, and the token
                        // from the server authorizes this key.
                        new UploadManager(config).put(new File(videoPath), key, rec.getData().getToken(),
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject res) {
                                        ProgressDialogUtils.dismssDialog();
                                        // On failure the user stays on this screen, and the
                                        // recorded file remains on disk for another try.
                                        if (!info.isOK()) {
                                            ToastUtil.toast("视频上传失败，请重试");
                                            return;
                                        }
                                        Intent intent = new Intent(MyJCameraActivity.this, ConfirmedActivity.class);
                                        // With CLEAR_TOP and SINGLE_TOP, an existing
                                        // ConfirmedActivity in the back stack gets this intent
                                        // instead of a new instance being created, and the screens
                                        // above it are closed.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        // "path" carries the remote key and "path2" the local file
                                        // path; ConfirmedActivity reads both.
                                        intent.putExtra("path", key);
                                        intent.putExtra("path2", videoPath);
                                        startActivity(intent);
                                        finish();
                                    }
                                }, null);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        // The dialog is closed first, then the callback's default error handling
                        // runs.
                        super.onError(response);
                    }
                });
    }
}
