/*
 * Collects a new user's avatar, nickname, birthday, residence and optional invite code, with
 * gender supplied by the route's "code" extra. On creation a worker thread reads the bundled city
 * list and passes it through a Handler, which builds the address picker on the main thread.
 * Submitting validates the inputs in a fixed order, fetches an upload token, uploads the cropped
 * avatar to Qiniu storage, and posts the profile only after that upload succeeds. The steps share
 * realPath from the crop callback, headUrl from the upload, and province, city and area from the
 * picker. A saved profile marks the cached login record as complete, broadcasts a
 * PerfectInfoResult, and routes the user by gender.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.DatePicker;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.NetworkUtil;
import com.bumptech.glide.Glide;
import com.cy.yaoyue.R;
import com.cy.yaoyue.views.editText.CircleImageView;
import com.cy.yaoyue.views.editText.ClearEditText;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OauthTokenRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.QiniuRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.eventbusresult.PerfectInfoResult;
import com.cy.yaoyue.yuan.logic.info.SharedInfo;
import com.cy.yaoyue.yuan.network.entity.HttpResult;
import com.cy.yaoyue.yuan.tools.utils.EmojiUtil;
import com.cy.yaoyue.yuan.tools.utils.RealPathUtil;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.custom.AlertDialogCustomUtil;
import com.cy.yaoyue.yuan.views.custom.AlertDialogManRegisterSuccess;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.linchaolong.android.imagepicker.ImagePicker;
import com.linchaolong.android.imagepicker.cropper.CropImage;
import com.linchaolong.android.imagepicker.cropper.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 完善资料
 */
@Route(path = "/hnlf/user/perfectInformation", extras = 1)
public class PerfectInformationActivity extends BaseActivity {


    private CircleImageView ivAvatar;
    private TextView tvAddress;
    private TextView tvDate;
    private ClearEditText etInviteCode;
    private ClearEditText etNickName;
    /**
     * Local path of the cropped avatar; it stays null until a crop completes, and submit refuses
     * to continue while it is empty.
     */
    private String realPath;
    /**
     * Built only after the city list has been parsed, so it is null for a short time after
     * creation and addressClick ignores taps until then.
     */
    private AddressPicker picker;
    /**
     * Holds the storage key from a successful upload; save sends it as the avatar parameter.
     */
    private String headUrl = "";
    /**
     * province, city and area are always set together by the picker listener and are sent as
     * separate parameters by save.
     */
    private String province;
    private String city;
    private String area;
    /**
     * Message code shared by the loader thread and the handler, so the handler can recognise the
     * city-data result.
     */
    private static final int CHANGE_CONTENT = 5;
    private ProgressDialog dialog;
    private ImagePicker imagePicker = new ImagePicker();
    private ImagePicker.Callback callback;
    /**
     * Injected from the "code" extra; the gender screen sends 1 for its man row and 0 for its
     * woman row, and save branches on 0.
     */
    @Autowired(name = "code")
    int gender;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_information);
        // The handler can only process the result after onCreate returns, so initView has already
        // run by the time initAddress touches tvAddress.
        new CustomThread().start();
        initView();
    }

    private void initView() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivAvatar = (CircleImageView) findViewById(R.id.ivAvatar);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvDate = (TextView) findViewById(R.id.tvDate);
        etInviteCode = (ClearEditText) findViewById(R.id.etInviteCode);
        etNickName = (ClearEditText) findViewById(R.id.etNickName);
        imagePicker.setTitle("设置头像");
        imagePicker.setCropImage(true);
        // Cropping is enabled, so onCropImage supplies the image that is used; onPickImage does
        // nothing here.
        callback = new ImagePicker.Callback() {
            @Override //选择图片后，会在该回调中回传uri
            public void onPickImage(Uri imageUri) {
            }

            @Override //裁剪图片后，会在该回调中回传uri
            public void onCropImage(Uri imageUri) {
                Glide.with(PerfectInformationActivity.this).load(imageUri).into(ivAvatar);
                // This path is what submit checks and what the upload reads, so an avatar only
                // counts once a crop has finished.
                realPath = RealPathUtil.getRealPathFromUri(PerfectInformationActivity.this, imageUri);
            }

            @Override //自定义裁剪配置
            public void cropConfig(CropImage.ActivityBuilder builder) {
                // Requests a square crop of at most 300 by 300 pixels with a fixed 1:1 frame.
                builder
                        .setMultiTouchEnabled(false)
                        .setGuidelines(CropImageView.Guidelines.OFF)
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setRequestedSize(300, 300)//限制最大宽高
                        .setAspectRatio(1, 1);//裁剪框比例
            }

            @Override //用户拒绝授权回调
            public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {
                ToastUtil.toast("获取权限失败");
            }
        };
    }


    /**
     * 过滤掉非法字符
     */
    private String stringFilter(String str) throws PatternSyntaxException {
        // 只允许字母、数字和汉字
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        // Removes every character outside ASCII letters, digits and the common CJK range; for
        // example, "Tom_1!" becomes "Tom1". Submit rejects a nickname only when nothing is left,
        // such as "@@". A nickname like "a@b" passes, and the original unfiltered text is still
        // sent.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the picker complete the camera, gallery and crop steps and
        // reach the callback.
        imagePicker.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the picker either continue after a grant or call onPermissionDenied.
        imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    /**
     * 获取七牛的token
     */
    private void getUpLoadToken() {
        // A code of 200 starts the upload and a code of 400 shows the server message; any other
        // code ends the flow with no feedback.
        OkGo.<String>post("https://api.example/api/Qiniu/GetToken").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                QiniuRec rec = new Gson().fromJson(response.body(), QiniuRec.class);
                if (rec.getCode() == 200) {
                    upLoadImg(rec.getData().getToken());
                } else if (rec.getCode() == 400) {
                    ToastUtil.toast(rec.getMsg());
                }
            }
        });
    }


    /**
     * 上传头像到七牛
     *
     * @param token
     */
    private void upLoadImg(String token) {
        // Builds the object key from the user id and the current milliseconds, so repeated uploads
        // by one user get distinct keys; for example, user 42 at 1234 ms gives "yaoyue421234".
        // This requires a cached login record with user info.
        Configuration config = new Configuration.Builder().zone(FixedZone.zone1).build();
        UploadManager uploadManager = new UploadManager(config);
        dialog = ProgressDialog.show(PerfectInformationActivity.this, getString(R.string.dl_update_photo),
                getString(R.string.dl_waiting));
        String key = "yaoyue" + UserLogic.getOauthTokenRec().getData().getUserinfo().getId() + System.currentTimeMillis();
        // Uploads the file at realPath; the final null means no extra upload options.
        uploadManager.put(realPath, key, token, new UpCompletionHandler() {

            @Override
            public void complete(String uploadedKey, ResponseInfo info, JSONObject response) {
                // The dialog is dismissed on both outcomes, before any branching.
                dialog.dismiss();
                // The profile is posted only once the avatar is stored.
                if (info.isOK()) {
                    // Stores only the returned key, not a full URL; save sends it as the avatar.
                    headUrl = uploadedKey;
                    save();
                } else {
                    ToastUtil.toast("上传头像失败，请稍后再试");
                }
            }
        }, null);
        dialog.show();
    }


    /**
     * 初始化address数据
     */
    private void initAddress(String result) {
        // Parses the asset JSON into the province, city and county tree that the picker displays.
        ArrayList<Province> data = new ArrayList<>();
        Gson gson = new Gson();
        data.addAll((ArrayList<Province>) gson.fromJson(result, new TypeToken<List<Province>>() {
        }.getType()));
        picker = new AddressPicker(PerfectInformationActivity.this, data);
        picker.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
        picker.setTopLineColor(ContextCompat.getColor(this, R.color.text_dark));
        picker.setCancelTextColor(ContextCompat.getColor(this, R.color.text_dark));
        picker.setSubmitTextColor(ContextCompat.getColor(this, R.color.text_dark));
        picker.setDividerColor(ContextCompat.getColor(this, R.color.text_dark));
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // Writes the display text, which submit checks, and the three fields, which save
                // sends, so the two stay in step.
                tvAddress.setText(province.getAreaName() + city.getAreaName() + county.getAreaName());
                PerfectInformationActivity.this.province = province.getAreaName();
                PerfectInformationActivity.this.city = city.getAreaName();
                PerfectInformationActivity.this.area = county.getAreaName();
            }
        });
    }


    /**
     * 获得本地json数据
     */
    public class CustomThread extends Thread {
        @Override
        public void run() {
            // Reads the asset off the main thread and hands the whole string to the handler in the
            // message.
            String result = getFromAssets("city.json");
            Message msg = new Message();
            msg.what = CHANGE_CONTENT;
            msg.obj = result;
            handler.sendMessage(msg);
        }
    }

    /**
     * 在主线程用读取的数据初始化地址选择器
     */
    private Handler handler = new Handler() {
        // The handler is created during activity construction on the main thread, so this runs on
        // that thread's looper.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHANGE_CONTENT:
                    initAddress((String) msg.obj);
                    break;
            }
        }
    };


    /**
     * 上传头像
     */
    public void userHead(View view) {
        uploadHeadPhoto();
    }


    /**
     * 上传头像dialog
     */
    private void uploadHeadPhoto() {
        final String[] items = new String[]{"拍照", "本地照片"};
        String title = "上传照片";
        String content = "请您上传清晰的本人照片，不真实的照片无法通过客服MM的审核哦~";
        AlertDialogCustomUtil.showDialog(this, title, content, items[0], items[1],
                new AlertDialogCustomUtil.ItemClickListener() {
                    @Override
                    public void clickListener(int position) {
                        // Position 0 opens the camera and any other position opens the gallery;
                        // both use the same callback, so both paths end in the same crop.
                        if (position == 0) {
                            imagePicker.startCamera(PerfectInformationActivity.this, callback);
                        } else {
                            imagePicker.startGallery(PerfectInformationActivity.this, callback);
                        }
                    }
                });
    }


    public void dateClick(View v) {
        // The selectable range runs from 1900-01-01 to today, taken from the current time, so a
        // future birthday cannot be chosen. The wheel starts at 2000-01-01.
        Date ts = new Date(Calendar.getInstance().getTimeInMillis());
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
        String year = yearFormat.format(ts);
        String month = monthFormat.format(ts);
        String day = dayFormat.format(ts);
        DatePicker picker = new DatePicker(this);
        picker.setRangeStart(1900, 1, 1);
        picker.setRangeEnd(Integer.valueOf(year).intValue(), Integer.valueOf(month).intValue(),
                Integer.valueOf(day).intValue());
        picker.setSelectedItem(2000, 1, 1);
        picker.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
        picker.setTopLineColor(ContextCompat.getColor(this, R.color.text_dark));
        picker.setCancelTextColor(ContextCompat.getColor(this, R.color.text_dark));
        picker.setSubmitTextColor(ContextCompat.getColor(this, R.color.text_dark));
        picker.setDividerColor(ContextCompat.getColor(this, R.color.text_dark));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // This year-month-day text is what save sends as the birthday.
                tvDate.setText(year + "-" + month + "-" + day);
            }
        });
        picker.show();
    }

    public void addressClick(View v) {
        // Taps that arrive before the city data has loaded are ignored.
        if (picker != null) {
            picker.show();
        }
    }


    public void submit(View v) {
        // The checks run in order and the first failure shows its toast and stops: avatar,
        // nickname, birthday, address, nickname characters, emoji in nickname, emoji in invite
        // code, and then the network.
        if (TextUtil.isEmpty(realPath)) {
            ToastUtil.toast("请选择头像");
            return;
        }
        if (TextUtil.isEmpty(etNickName.getText().toString().trim())) {
            ToastUtil.toast("请填写昵称");
            return;
        }
        if (TextUtil.isEmpty(tvDate.getText().toString().trim())) {
            ToastUtil.toast("请选择生日");
            return;
        }
        if (TextUtil.isEmpty(tvAddress.getText().toString().trim())) {
            ToastUtil.toast("请选择居住地");
            return;
        }
        // Rejects only when filtering leaves nothing, for example a nickname made entirely of
        // symbols.
        if (stringFilter(etNickName.getText().toString().trim()).equals("")) {
            ToastUtil.toast("昵称不可输入特殊字符");
            return;
        }
        if (EmojiUtil.isExistEmoji(etNickName.getText().toString().trim())) {
            ToastUtil.toast("昵称不可输入表情");
            return;
        }
        if (EmojiUtil.isExistEmoji(etInviteCode.getText().toString().trim())) {
            ToastUtil.toast("邀请码存在特殊字符，请重新填写");
            return;
        }
        // The network is checked last, just before the first request in the token, upload and save
        // chain.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.toast(R.string.network_anomalies);
            return;
        }
        //先把图片上传到七牛，再上传编辑资料的其他信息
        getUpLoadToken();
    }


    /**
     * 保存资料
     */
    public void save() {
        // Called from the upload callback once the avatar key is set; the invite code may be
        // empty.
        ProgressDialogUtils.showDialog(this);
        OkGo.<String>post("https://api.example/api/User/PerfectInfo")
                .params("area", area)
                .params("avatar", headUrl)
                .params("birthday", tvDate.getText().toString().trim())
                .params("city", city)
                .params("gender", gender)
                .params("nickname", etNickName.getText().toString().trim())
                .params("province", province)
                .params("referrer_invite_code", etInviteCode.getText().toString().trim())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        HttpResult result = new Gson().fromJson(response.body(), HttpResult.class);
                        // On success, the cached login record is updated and saved before the
                        // event is posted, so listeners see the completed state.
                        if (result.getCode() == 200) {
                            ToastUtil.toast("保存成功");
                            OauthTokenRec oauthTokenRec = UserLogic.getOauthTokenRec();
                            // An is_info of "1" marks the profile as completed in the stored
                            // record, and the gender chosen on the previous screen is written
                            // there too.
                            oauthTokenRec.getData().getUserinfo().setIs_info("1");//保存本地状态为1
                            oauthTokenRec.getData().getUserinfo().setGender(gender);
                            //保存成功，保存更新到用户信息里
                            SharedInfo.getInstance().saveEntity(oauthTokenRec);
                            PerfectInfoResult updateMsg = new PerfectInfoResult();
                            updateMsg.setStatus(1);
                            // The gender screen listens for status 1 and finishes itself, so it
                            // does not remain in the back stack.
                            EventBus.getDefault().post(updateMsg);
                            // Gender 0 opens the confirmed route with id 1, records a "confirmed"
                            // analytics event and closes immediately. Any other gender waits for
                            // the success dialog's tap before opening the main route and closing.
                            if (gender == 0) {
                                ARouter.getInstance().build("/hnlf/user/confirmed").withInt("id", 1).navigation();
                                MobclickAgent.onEvent(PerfectInformationActivity.this, "confirmed");
                                finish();
                            } else {
                                AlertDialogManRegisterSuccess.showDialog(PerfectInformationActivity.this, new AlertDialogManRegisterSuccess.AlertDialogManCallClickListener() {
                                    @Override
                                    public void clickListener() {
                                        //去首页
                                        ARouter.getInstance().build("/hnlf/main").navigation();
                                        finish();
                                    }
                                });
                            }
                        } else if (result.getCode() == 400) {
                            if (!TextUtil.isEmpty(result.getMsg())) {
                                ToastUtil.toast(result.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Dismissing the dialog here keeps a failed request from leaving the
                        // progress dialog on screen.
                        ProgressDialogUtils.dismssDialog();
                        super.onError(response);
                    }
                });
    }

    /**
     * 获取本地json
     */
    private String getFromAssets(String fileName) {
        // Lines are joined without separators, which is harmless for JSON. If an exception occurs,
        // whatever was read so far is returned, which is the empty string when opening fails.
        String Result = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null)
                Result += line;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Result;
    }


    /**
     * 禁止物理退出按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning without calling super skips the activity's default back-key handling, so the
        // hardware key does not leave this screen; the on-screen back image still calls finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and page end use the same canonical class name, so the analytics agent can
        // pair them for this screen.
        MobclickAgent.onPageStart(getClass().getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getCanonicalName());
    }
}
