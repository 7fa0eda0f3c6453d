/*
 * Fragment for identity-card verification. On creation it fetches the user's approval record and
 * sets the button label and inputs from the card entry's status. While the status is "2", tapping
 * either image asks the host, through ApproveUpImage, to capture a photo. The host returns the
 * result to setPicToView, which shows the bitmap, fetches a Qiniu token, uploads the PNG bytes and
 * stores the returned key. The submit button requires both keys plus name and ID number, then
 * posts them. is_approve is the shared state that every click handler checks.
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
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.views.editText.ClearEditText;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.GetAppoveRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.QiniuRec;
import com.cy.yaoyue.yuan.network.entity.HttpResult;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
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

public class ApproveCertificateFragment extends Fragment implements View.OnClickListener {


    private Button btn_submit;
    private ImageView img_id_card2;
    private ImageView img_id_card1;

    /**
     * Qiniu keys for the front photo (1) and the handheld photo (2). Only a successful upload in
     * conver assigns them, and submission needs both.
     */
    private String idCardUrl1;
    private String idCardUrl2;
    private ProgressDialog dialog;
    private ClearEditText username;
    private ClearEditText id_card_code;
    /**
     * Starts at "2" so inputs work before the status fetch returns. Once the server reports "0" or
     * "1", all three click handlers do nothing.
     */
    private String is_approve = "2";

    /**
     * Host callback that launches capture. It must be set before the user taps an image, because
     * the handlers call it directly.
     */
    private ApproveUpImage upImage;

    public void setUpImage(ApproveUpImage upImage) {
        this.upImage = upImage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_approve_certificate, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        btn_submit = view.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: front photo, handheld photo, name, then ID number.
                // Only the first missing item is toasted, and the others are not checked until it
                // is supplied.
                if (is_approve.equals("2")) {

                    if (TextUtil.isEmpty(idCardUrl1)) {
                        ToastUtil.toast("请上传身份证正面照");
                        return;
                    }
                    if (TextUtil.isEmpty(idCardUrl2)) {
                        ToastUtil.toast("请上传手持身份证正面合照");
                        return;
                    }

                    if (TextUtil.isEmpty(username.getText().toString().trim())) {
                        ToastUtil.toast("请输入您的真实姓名");
                        return;
                    }
                    if (TextUtil.isEmpty(id_card_code.getText().toString().trim())) {
                        ToastUtil.toast("请输入您的身份证号码");
                        return;
                    }

                    subimit();
                }
            }
        });

        img_id_card2 = view.findViewById(R.id.img_id_card2);
        img_id_card2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_approve.equals("2")) {
                    // Type 2 means the handheld photo. The host must pass the same type back to
                    // setPicToView so the upload lands in idCardUrl2.
                    upImage.uploadIdCard(2);
                }
            }
        });


        img_id_card1 = view.findViewById(R.id.img_id_card1);
        img_id_card1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_approve.equals("2")) {
                    upImage.uploadIdCard(1);
                }
            }
        });
        username = view.findViewById(R.id.username);
        id_card_code = view.findViewById(R.id.id_card_code);
        // Runs after every view lookup because the status response writes to the button and both
        // text fields.
        initData();
    }

    private void initData() {
        // Without a network no dialog is shown and the status stays "2", so the form remains
        // editable.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.toast(R.string.network_anomalies);
            return;
        }
        ProgressDialogUtils.showDialog(getContext());
        OkGo.<String>post("https://server.example/api/User/GetApprove").
                execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        GetAppoveRec httpResult = new Gson().fromJson(response.body(), GetAppoveRec.class);
                        // Any code other than 200 leaves the default status "2" and shows nothing.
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
        // Reads only the card entry of the approval record. ApprovePeopleFragment reads the person
        // entry of the same response.
        GetAppoveRec.DataBean.InfoBean.CardBean card = data.getInfo().getCard();
        getApprove(card.getIs_approve(), card.getUrl());
    }

    private void getApprove(String is_approve, String urls) {
        // Stored before the branches, so a status other than "0", "1" or "2" still disables the
        // handlers but leaves the labels unchanged.
        this.is_approve = is_approve;
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.camera_bg);
        if (is_approve.equals("0")) {
            btn_submit.setText("待审核");
            // Expects at least two comma-separated URLs: the front photo first, then the handheld
            // photo. For example, "a.png,b.png" loads a.png into img_id_card1 and b.png into
            // img_id_card2.
            String[] split = urls.split(",");
            // Loads through the application context rather than the fragment. On failure the
            // camera_bg image is shown.
            Glide.with(DemoApplication.getInstance()).load(split[0]).apply(options).into(img_id_card1);
            Glide.with(DemoApplication.getInstance()).load(split[1]).apply(options).into(img_id_card2);
            username.setVisibility(View.GONE);
            id_card_code.setVisibility(View.GONE);
        } else if (is_approve.equals("1")) {
            btn_submit.setText("审核通过");
            String[] split = urls.split(",");
            Glide.with(DemoApplication.getInstance()).load(split[0]).apply(options).into(img_id_card1);
            Glide.with(DemoApplication.getInstance()).load(split[1]).apply(options).into(img_id_card2);
            username.setVisibility(View.GONE);
            id_card_code.setVisibility(View.GONE);
        } else if (is_approve.equals("2")) {
            btn_submit.setText("上传审核");
            username.setVisibility(View.VISIBLE);
            id_card_code.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Called only after the click validation passes, so both keys and both text fields are
     * non-empty here.
     */
    private void subimit() {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.toast(R.string.network_anomalies);
            return;
        }
        ProgressDialogUtils.showDialog(getContext());
        OkGo.<String>post("https://server.example/api/User/Approve").
                params("type", "5")
                .params("front", idCardUrl1)
                .params("holding", idCardUrl2)
                .params("realName", username.getText().toString().trim())
                .params("idCard", id_card_code.getText().toString().trim())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        HttpResult httpResult = new Gson().fromJson(response.body(), HttpResult.class);
                        if (httpResult.getCode() == 200) {
                            if(!TextUtil.isEmpty(httpResult.getMsg()))
                            ToastUtil.toast(httpResult.getMsg());
                            // On success the status is switched locally to "0" and the inputs are
                            // hidden, without fetching the record again, so later taps do nothing.
                            is_approve = "0";
                            btn_submit.setText("待审核");
                            username.setVisibility(View.GONE);
                            id_card_code.setVisibility(View.GONE);
                        } else if (httpResult.getCode() == 400) {
                            if(!TextUtil.isEmpty(httpResult.getMsg()))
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    /**
     * Implemented by the host screen to start capture for type 1 (front) or 2 (handheld).
     */
    public interface ApproveUpImage {
        void uploadIdCard(int type);
    }

    public void setPicToView(Intent picData, int type) {
        // The photo is expected as a Bitmap under the "data" extra. A result with no extras is
        // ignored and nothing is uploaded.
        Bundle bundle = picData.getExtras();
        if (bundle != null) {
            Bitmap photo = bundle.getParcelable("data");
            BitmapDrawable drawable = new BitmapDrawable(getResources(), photo);
            // Only 2 selects the handheld image. Any other value, not just 1, updates the front
            // image, and the upload stores its key in idCardUrl1.
            if (type == 2) {
                img_id_card2.setImageDrawable(drawable);
                uploadUserAvatar(Bitmap2Bytes(photo), type);
            } else {
                img_id_card1.setImageDrawable(drawable);
                uploadUserAvatar(Bitmap2Bytes(photo), type);
            }
        }
    }

    /**
     * 获取七牛上传凭证后上传图片
     */
    private void uploadUserAvatar(final byte[] data, final int type) {
        // Fetches a fresh upload token on each photo. A 400 toasts the message, and other codes or
        // network errors end silently with the key unchanged.
        OkGo.<String>post("https://server.example/api/Qiniu/GetToken").
                execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        QiniuRec baseResult = new Gson().fromJson(response.body(), QiniuRec.class);
                        if (baseResult.getCode() == 200) {
                            baseResult.getData();
                            conver(data, baseResult.getData().getToken(), type);
                        } else if (baseResult.getCode() == 400) {
                            ToastUtil.toast(baseResult.getMsg());
                        }

                    }
                });
    }

    /**
     * Uploads to Qiniu zone1, then records the returned key for the given side.
     */
    private void conver(byte[] data, String token, int type) {
        Configuration config = new Configuration.Builder()
                .zone(FixedZone.zone1)
                .build();
        UploadManager uploadManager = new UploadManager(config);
        // The object name joins "yaoyue", the logged-in user id and the current milliseconds. For
        // example, user 42 at time 123 gives "yaoyue42123", so repeated uploads by one user get
        // distinct names.
        String fileName = "yaoyue" + UserLogic.getOauthTokenRec().getData().getUserinfo().getId() + System.currentTimeMillis();
        // The dialog is created before put starts, so the completion handler always has a dialog
        // to dismiss.
        dialog = ProgressDialog.show(getContext(), getString(R.string.dl_update_photo), getString(R.string.dl_waiting));
        UpCompletionHandler qiNiuCallBack = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // Dismissed first, whatever the outcome. A failed upload keeps the previous key,
                // so the image view may show a photo whose key was never stored.
                dialog.dismiss();
                //res包含hash、key等信息，具体字段取决于上传策略的设置
                if (info.isOK()) {
                    if (type == 1) {
                        idCardUrl1 = key;
                    } else {
                        idCardUrl2 = key;
                    }
                }
            }
        };
        // The upload runs asynchronously, and the key is assigned later in complete. Passing null
        // uses the default upload options.
        uploadManager.put(data, fileName, token, qiNiuCallBack, null);
        dialog.show();

    }


    /**
     * Encodes as PNG, which is lossless, so the quality value 100 has no effect on the output.
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

}
