/*
 * Fragment for a single-photo verification. It fetches the approval record and sets the button
 * from the person entry's status. While the status is "2", a button tap asks the host, through
 * PeopleUpImage, to take a photo. setPicToView shows the photo, fetches a Qiniu token and uploads
 * the PNG. A successful upload stores the key and submits right away. Unlike the certificate
 * fragment, there is no separate validation step, because upload completion triggers submission.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.baidu.mapapi.NetworkUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.GetAppoveRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.QiniuRec;
import com.cy.yaoyue.yuan.network.entity.HttpResult;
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

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class ApprovePeopleFragment extends Fragment implements View.OnClickListener {

    private Button btn_submit;
    private ImageView img_take;

    /**
     * Holds "0" until an upload succeeds. subimit is reached only from the upload callback, so the
     * value sent is always a real key.
     */
    private String takeUrl ="0";

    private ProgressDialog dialog;
    /**
     * Starts at "2" so the button works before the status fetch returns. "0" or "1" makes taps do
     * nothing.
     */
    private String is_approve = "2";

    private PeopleUpImage upImage;

    public void setUpImage(PeopleUpImage upImage) {
        this.upImage = upImage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_approve_people, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        btn_submit = view.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(is_approve.equals("2"))
                {
                    // Passes type 3 to the host. setPicToView here ignores its type argument.
                    upImage.uploadTake(3);
                }
            }
        });
        img_take = view.findViewById(R.id.img_take);
        initData();
    }
    /**
     * Loads the same approval record as the certificate fragment, with no network check and no
     * progress dialog.
     */
    private void initData() {
        OkGo.<String>post("https://server.example/api/User/GetApprove").
                execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        GetAppoveRec httpResult = new Gson().fromJson(response.body(), GetAppoveRec.class);
                        if (httpResult.getCode() == 200) {
                            conver(httpResult.getData());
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
        // Uses the person entry of the record instead of the card entry.
        GetAppoveRec.DataBean.InfoBean.PersonBean person = data.getInfo().getPerson();
        getApprove(person.getIs_approve(), person.getUrl());
    }
    /**
     * Sends type "6" with the single uploaded key.
     */
    private void subimit() {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.toast(R.string.network_anomalies);
            return;
        }
        ProgressDialogUtils.showDialog(getContext());
        OkGo.<String>post("https://server.example/api/User/Approve").
                params("type","6")
                .params("url",takeUrl)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        HttpResult httpResult = new Gson().fromJson(response.body(), HttpResult.class);
                        if (httpResult.getCode() == 200) {
                            // On 200 the status switches locally to "0" and the label changes with
                            // no toast. A 400 toasts the message, and other codes are ignored.
                            is_approve = "0";
                            btn_submit.setText("待审核");
                        } else if (httpResult.getCode() == 400) {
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
    private void getApprove(String is_approve, String urls) {
        // Stored before branching, so unknown statuses disable taps but keep the current label.
        this.is_approve = is_approve;
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.camera_bg);
        if (is_approve.equals("0")) {
            btn_submit.setText("待审核");
            urls.split(",");
            // The whole urls string is loaded as one image address. On failure camera_bg is shown.
            Glide.with(getContext()).load(urls).apply(options).into(img_take);
        } else if (is_approve.equals("1")) {
            btn_submit.setText("审核通过");
            urls.split(",");
            Glide.with(getContext()).load(urls).apply(options).into(img_take);
        } else if (is_approve.equals("2")) {
            // Status "2" labels the button as a prompt to take a photo.
            btn_submit.setText("点击拍照");
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public void setPicToView(Intent picData, int type) {
        // Reads the Bitmap from the "data" extra. A result without extras is ignored.
        Bundle bundle = picData.getExtras();
        if (bundle != null) {
            Bitmap photo = bundle.getParcelable("data");
            BitmapDrawable drawable = new BitmapDrawable(getResources(), photo);
            img_take.setImageDrawable(drawable);
            uploadUserAvatar(Bitmap2Bytes(photo));
        }
    }

    /**
     * 获取七牛上传凭证后上传照片
     */
    private void uploadUserAvatar(final byte[] data) {
        // Gets a new upload token for each photo. A 400 toasts the message, and other failures end
        // silently with takeUrl unchanged.
        OkGo.<String>post("https://server.example/api/Qiniu/GetToken").
                execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        QiniuRec baseResult = new Gson().fromJson(response.body(), QiniuRec.class);
                        if (baseResult.getCode() == 200) {
                            conver(data,baseResult.getData().getToken());
                        } else if (baseResult.getCode() == 400) {
                            ToastUtil.toast(baseResult.getMsg());
                        }

                    }
                });
    }

    private void conver(byte[] data, String token) {
        // Uploads to Qiniu zone1 with a name made from "yaoyue", the user id and the current
        // milliseconds, the same scheme as the certificate fragment.
        Configuration config = new Configuration.Builder()
                .zone(FixedZone.zone1)
                .build();
        UploadManager uploadManager = new UploadManager(config);
        String fileName = "yaoyue"+ UserLogic.getOauthTokenRec().getData().getUserinfo().getId()+System.currentTimeMillis();
        dialog = ProgressDialog.show(getContext(), getString(R.string.dl_update_photo), getString(R.string.dl_waiting));
        UpCompletionHandler qiNiuCallBack = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // Dismissed before the outcome is checked, so the dialog closes even when the
                // upload fails.
                dialog.dismiss();
                //res包含hash、key等信息，具体字段取决于上传策略的设置
                if (info.isOK()) {
                    // The key is stored and submission follows at once. A failed upload sends
                    // nothing, and the user must tap again.
                    takeUrl=key;
                    subimit();
                }
            }
        };
        // The upload is asynchronous, and the dialog is already showing when put returns.
        uploadManager.put(data, fileName, token, qiNiuCallBack, null);
        dialog.show();

    }

    public byte[] Bitmap2Bytes(Bitmap bm) {
        // The bitmap is encoded as lossless PNG, so the quality argument does not change the
        // bytes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Implemented by the host to start capture. The result must come back through setPicToView.
     */
    public interface PeopleUpImage {
        void uploadTake(int type);
    }
}
