/*
 * Lets the signed-in user view and edit their profile. On create it builds an address picker, from
 * a cached JSON string or from an assets file read on a background thread and passed back through
 * the handler, then fetches the current profile into the views. Picker dialogs, the avatar image
 * picker and the label screen change the views and the shared fields realPath, addS and delS.
 * Submit validates the text, then calls getUploadToken, which either saves at once or first
 * uploads the cropped avatar and saves in the upload callback. A successful save syncs a changed
 * nickname to the chat profile and finishes with RESULT_OK.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.NetworkUtil;
import com.bumptech.glide.Glide;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.DemoHelper;
import com.cy.yaoyue.R;
import com.cy.yaoyue.views.editText.CircleImageView;
import com.cy.yaoyue.views.editText.ClearEditText;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.InformationRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.QiniuRec;
import com.cy.yaoyue.yuan.logic.info.SharedInfo;
import com.cy.yaoyue.yuan.network.entity.HttpResult;
import com.cy.yaoyue.yuan.tools.utils.EmojiUtil;
import com.cy.yaoyue.yuan.tools.utils.RealPathUtil;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.custom.pickview.PickViewUtil;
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
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONObject;

@Route(path = "/hnlf/user/information", extras = 1)
public class InformationActivity extends BaseActivity {
    private CircleImageView civUserHead;
    private TextView tvAddress;
    private TextView tvProvince;
    private TextView tvCity;
    private TextView tvArea;
    private TextView tvSex;
    private TextView tvAge;
    private TextView tvHeight;
    private TextView tvWeight;
    private TextView tvIncome;
    private TextView tvSchool;
    private TextView tv_phone;
    private ClearEditText cetNiceName;
    private ClearEditText cetBio;
    private TextView tvLabel;
    private ProgressDialog dialog;

    /**
     * Starts empty and is set to the uploaded object key only when an upload succeeds; save always
     * sends it, so an unchanged avatar posts an empty url.
     */
    private String headUrl = "";
    /**
     * addS and delS hold comma-joined label ids returned by the label screen, for example [3, 7]
     * becomes "3,7"; they stay empty when that screen reports no additions or deletions.
     */
    private String addS = "";
    private String delS = "";
    /**
     * Captured in save just before the request, so the success callback can compare it with
     * oldNickName, which conver fills from the fetched profile.
     */
    private String newNickName;//新昵称
    private String oldNickName = "";//原昵称

    /**
     * One picker instance serves camera and gallery; it only gets its results because
     * onActivityResult and onRequestPermissionsResult forward them here.
     */
    private ImagePicker imagePicker = new ImagePicker();
    ImagePicker.Callback callback;
    /**
     * Set by the crop callback; getUploadToken uses an empty value to skip the avatar upload.
     */
    private String realPath;
    /**
     * Stays null until initAddress runs, so taps on the address view do nothing before the city
     * data has loaded.
     */
    private AddressPicker picker;

    private static final int CHANGE_CONTENT = 0x5;

    /**
     * Created during activity construction on the main thread, so initAddress runs on the UI
     * thread even when CustomThread posts the data from a background thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CHANGE_CONTENT) {
                String content = (String) msg.obj;
                initAddress(content);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);

        // Looks up the cached city JSON under the key "adderss"; an empty value means the assets
        // file has to be read off the main thread.
        String address = (String) SharedInfo.getInstance().getValue("adderss", "");
        if (address.equals("")) {
            new CustomThread().start();
        } else {
            // This can run before initView; that is fine only because the pick listener reads the
            // text view fields when a pick happens, not when it is created.
            initAddress(address);
        }

        // initView must run before initData so that conver finds bound views when the response
        // arrives.
        initView();
        initData();
    }


    /**
     * Returns early without the dialog when offline. Code 200 fills the views from the first data
     * element, code 400 shows the server message, and any other code is ignored. Both callbacks
     * dismiss the progress dialog.
     */
    private void initData() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.toast(R.string.network_anomalies);
            return;
        }
        ProgressDialogUtils.showDialog(this);

        String url = "https://api.backend-host.example/api/User/profile";
        OkGo.<String>get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ProgressDialogUtils.dismssDialog();
                Gson gson = (new Gson());
                InformationRec rec = gson.fromJson(response.body(), InformationRec.class);
                if (rec.getCode() == 200) {
                    InformationRec.DataBean dataBean = rec.getData().get(0);
                    conver(dataBean);
                } else if (rec.getCode() == 400) {
                    if (!TextUtil.isEmpty(rec.getMsg()))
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

    /**
     * Copies the fetched profile into the views and records the original nickname for save. A
     * gender of 1 shows "男" and any other value shows "女". The address view shows province, city
     * and area joined without separators.
     */
    private void conver(InformationRec.DataBean dataBean) {
        Glide.with(DemoApplication.getInstance()).load(dataBean.getUrl()).into(civUserHead);
        oldNickName = dataBean.getNickname();
        cetNiceName.setText(oldNickName);
        tvAge.setText(String.valueOf(dataBean.getAge()));
        if (dataBean.getGender() == 1)
            tvSex.setText("男");
        else
            tvSex.setText("女");
        tvProvince.setText(dataBean.getProvince());
        tvCity.setText(dataBean.getCity());
        tvArea.setText(dataBean.getArea());
        tvHeight.setText(String.valueOf(dataBean.getStature()));
        tvWeight.setText(dataBean.getWeight());
        tvAddress.setText(dataBean.getProvince()+dataBean.getCity()+dataBean.getArea());
        tvSchool.setText(dataBean.getSchooling());
        tvIncome.setText(dataBean.getIncome());
        tv_phone.setText(dataBean.getMobile());
        cetBio.setText(dataBean.getBio());
        // Shows at most the first three labels, for example A, B, C, D becomes "A,B,C"; an empty
        // list leaves the text empty.
        String lavel = "";
        for (int i = 0; i < dataBean.getUserLabel().size(); i++) {
            if (i == 0) {
                lavel = dataBean.getUserLabel().get(i).getLabel_name();
            } else if (i < 3) {
                lavel = lavel + "," + dataBean.getUserLabel().get(i).getLabel_name();
            }
        }
        tvLabel.setText(lavel);
    }

    private void initView() {
        civUserHead = (CircleImageView) findViewById(R.id.civ_user_head);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picker != null)
                    picker.show();
            }
        });
        tvProvince = (TextView) findViewById(R.id.tv_province);
        tvCity = (TextView) findViewById(R.id.tv_city);
        tvArea = (TextView) findViewById(R.id.tv_area);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvAge = (TextView) findViewById(R.id.tv_age);
        tvHeight = (TextView) findViewById(R.id.tv_height);
        tvWeight = (TextView) findViewById(R.id.tv_weight);
        tvIncome = (TextView) findViewById(R.id.tv_income);
        tvSchool = (TextView) findViewById(R.id.tv_school);
        tv_phone = findViewById(R.id.tv_phone);
        cetNiceName = (ClearEditText) findViewById(R.id.cet_nice_name);
        cetBio = (ClearEditText) findViewById(R.id.cet_bio);
        tvLabel = (TextView) findViewById(R.id.tv_label);

        // Cropping is turned on, so onCropImage, not onPickImage, is where the chosen image
        // arrives.
        imagePicker.setTitle("设置头像");
        imagePicker.setCropImage(true);
        callback = new ImagePicker.Callback() {
            @Override
            public void onPickImage(Uri imageUri) {
            }

            @Override
            public void onCropImage(Uri imageUri) {
                // Only previews the image and remembers its path; nothing is uploaded until
                // submit.
                Glide.with(DemoApplication.getInstance()).load(imageUri).into(civUserHead);
                // remember the file path, uploaded on submit
                realPath = RealPathUtil.getRealPathFromUri(InformationActivity.this, imageUri);
            }

            @Override
            public void cropConfig(CropImage.ActivityBuilder builder) {
                // Locks the crop box to a 1:1 square and asks for a 300 by 300 result.
                builder
                        .setMultiTouchEnabled(false)
                        .setGuidelines(CropImageView.Guidelines.OFF)
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setRequestedSize(300, 300)
                        .setAspectRatio(1, 1);
            }

            @Override
            public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {
                ToastUtil.toast("获取权限失败");
            }

        };

    }

    /**
     * Request code 1001 is the label screen started by labelClick. The "a" and "d" counts decide
     * whether the add and delete id lists are read. The label text changes only when the returned
     * list has one, two or three names; other sizes leave it as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                Bundle bundle = data.getExtras();
                if (bundle.getInt("a") > 0) {
                    ArrayList<Integer> addlList = bundle.getIntegerArrayList("addList");
                    for (int i = 0; i < addlList.size(); i++) {
                        // The first id starts a new string, so the value from an earlier result is
                        // replaced rather than added to: [4, 9] gives "4,9".
                        if (i == 0) {
                            addS = String.valueOf(addlList.get(i));
                        } else {
                            addS = addS + "," + addlList.get(i);
                        }
                    }
                }
                if (bundle.getInt("d") > 0) {
                    ArrayList<Integer> dellList = bundle.getIntegerArrayList("delList");
                    for (int i = 0; i < dellList.size(); i++) {
                        if (i == 0) {
                            delS = String.valueOf(dellList.get(i));
                        } else {
                            delS = delS + "," + dellList.get(i);
                        }
                    }
                }
                ArrayList<String> stringArrayList = bundle.getStringArrayList("label");
                if (stringArrayList.size() == 1) {
                    tvLabel.setText(stringArrayList.get(0));
                } else if (stringArrayList.size() == 2) {
                    tvLabel.setText(stringArrayList.get(0) + "," + stringArrayList.get(1));
                } else if (stringArrayList.size() == 3) {
                    tvLabel.setText(stringArrayList.get(0) + "," + stringArrayList.get(1) + "," + stringArrayList.get(2));
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, including code 1001, so that camera, gallery and crop results
        // reach the image picker.
        imagePicker.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    /**
     * 获取上传凭证开始
     */
    private void getUploadToken() {
        // Without a cropped image this goes straight to save. Otherwise it posts for an upload
        // token: code 200 continues to getUpload, code 400 shows the message, and any other code
        // ends the chain without saving.
        if (TextUtils.isEmpty(realPath)) {
            save();
        } else {
            String url = "https://api.backend-host.example/api/Qiniu/GetToken";
            OkGo.<String>post(url).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    Gson gson = (new Gson());
                    QiniuRec rec = gson.fromJson(response.body(), QiniuRec.class);
                    if (rec.getCode() == 200) {
                        getUpload(rec.getData().getToken());
                    } else if (rec.getCode() == 400) {
                        ToastUtil.toast(rec.getMsg());
                    }
                }
            });
        }
    }


    /**
     * 上传头像开始
     */

    private void getUpload(String token) {

        // The upload manager is configured for the fixed zone1 storage region.
        Configuration.Builder builder = new Configuration.Builder();
        builder.zone(FixedZone.zone1);
        Configuration configuration = builder.build();

        UploadManager uploadManager = new UploadManager(configuration);

        dialog = ProgressDialog.show(this, getString(R.string.dl_update_photo), getString(R.string.dl_waiting));
        // The object key is "yaoyue", then the user id, then the current time in milliseconds, so
        // id 42 at 123456 ms gives "yaoyue42123456".
        String key = "yaoyue" + UserLogic.getOauthTokenRec().getData().getUserinfo().getId() + System.currentTimeMillis();

        uploadManager.put(realPath, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // save runs whether or not the upload succeeded; on failure headUrl keeps its
                // earlier value.
                dialog.dismiss();
                if (info.isOK()) {
                    headUrl = key;
                }
                save();
            }

        }, null);
        dialog.show();
    }


    /**
     * Parses the JSON into provinces and builds the three-level picker with the dark text colour
     * throughout. A pick writes the joined name to the address view and each part to its own view,
     * and save sends those three parts.
     */
    private void initAddress(String content) {
        ArrayList<Province> data = new ArrayList<>();
        // A TypeToken is needed because Gson cannot infer the element type of a generic List from
        // a plain class.
        data.addAll((ArrayList<Province>) new Gson().fromJson(content,new TypeToken<List<Province>>() {}.getType()));

        picker = new AddressPicker(this, data);
         picker.setTextColor(ContextCompat.getColor(this,R.color.text_dark));
         picker.setTopLineColor(ContextCompat.getColor(this,R.color.text_dark));
         picker.setCancelTextColor(ContextCompat.getColor(this,R.color.text_dark));
         picker.setSubmitTextColor(ContextCompat.getColor(this,R.color.text_dark));
         picker.setDividerColor(ContextCompat.getColor(this,R.color.text_dark));

        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                tvAddress.setText(province.getAreaName() + city.getAreaName() + county.getAreaName());
                tvProvince.setText(province.getAreaName());
                tvCity.setText(city.getAreaName());
                tvArea.setText(county.getAreaName());
            }
        });

    }

    /**
     * 上传头像
     */
    public void userHead(View view) {
        uploadHeadPhoto();
    }

    /**
     * 弹出上传对话框
     */
    private void uploadHeadPhoto() {
        // Item 0 opens the camera and item 1 the gallery; both use the same callback, so the crop
        // and path handling are the same for either source.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dl_title_upload_photo);
        builder.setItems(new String[]{ getString(R.string.dl_msg_take_photo), getString(R.string.dl_msg_local_upload) },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case 0:
                                imagePicker.startCamera(InformationActivity.this, callback);
                                break;
                            case 1:
                                imagePicker.startGallery(InformationActivity.this, callback);
                                break;
                            default:
                                break;
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * 身高
     */
    public void heightClick(View view) {
        // Offers heights "100" to "249", since 150 items each add i to 100. The preselected index
        // is the current height minus 100, so 168 selects index 68. An empty or sub-100 value
        // selects index 75, which is "175".
        List<String> lvS = new ArrayList<>();
        for (int i = 0; i < 150; i++) {
            lvS.add("" + (i + 100));
        }
        int currentHeight;
        String ht = tvHeight.getText().toString().trim();
        if (!TextUtil.isEmpty(ht)) {
            currentHeight = Integer.parseInt(ht);
        } else {
            currentHeight = 0;
        }

        int sel = 75;
        if (currentHeight < 100) {
            sel = 75;
        } else {
            sel = currentHeight - 100;
        }
        PickViewUtil.createPickViewDialog(this, lvS, sel, true, new PickViewUtil.PickViewUtilListener() {
            @Override
            public void clickListener(String content, int index) {
                tvHeight.setText(content);
            }
        });

    }

    /**
     * 体重
     */
    public void weightClick(View view) {
        // Offers weights "30" to "179". The current weight minus 30 gives the index, so 65 selects
        // 35. An empty or sub-30 value selects index 20, which is "50".
        List<String> lvS = new ArrayList<>();
        for (int i = 0; i < 150; i++) {
            lvS.add("" + (i + 30));
        }
        int currentWeight;
        String wt = tvWeight.getText().toString().trim();
        if (!TextUtil.isEmpty(wt)) {
            currentWeight = Integer.parseInt(wt);
        } else {
            currentWeight = 0;
        }
        int sel = 20;
        if (currentWeight < 30) {
            sel = 20;
        } else {
            sel = currentWeight - 30;
        }
        PickViewUtil.createPickViewDialog(this, lvS, sel, true, new PickViewUtil.PickViewUtilListener() {
            @Override
            public void clickListener(String content, int index) {
                tvWeight.setText(content);
            }
        });
    }

    /**
     * 收入
     */
    public void incomeClick(View view) {
        List<String> lvS = new ArrayList<>();
        lvS.add("5000元以下");
        lvS.add("5000-10000元");
        lvS.add("10000-20000元");
        lvS.add("20000-50000元");
        lvS.add("50000-100000元");
        lvS.add("100000元以上");
        // Always opens at index 2, "10000-20000元", whatever the current income text.
        PickViewUtil.createPickViewDialog(this, lvS, 2, true, new PickViewUtil.PickViewUtilListener() {
            @Override
            public void clickListener(String content, int index) {
                tvIncome.setText(content);
            }
        });
    }

    /**
     * 学历
     */
    public void schoolClick(View view) {
        List<String> lvS = new ArrayList<>();
        lvS.add("小学");
        lvS.add("初中");
        lvS.add("高中");
        lvS.add("专科");
        lvS.add("本科");
        lvS.add("硕士");
        lvS.add("博士");
        // Always opens at index 2, "高中", whatever the current schooling text.
        PickViewUtil.createPickViewDialog(this, lvS, 2, true, new PickViewUtil.PickViewUtilListener() {
            @Override
            public void clickListener(String content, int index) {
                tvSchool.setText(content);
            }
        });

        OptionPicker picker = new OptionPicker(this,new String[]{"小学","初中","高中","专科","本科","硕士","博士"});

    }

    /**
     * 标签
     */
    public void labelClick(View view) {
        // Opens the label screen with request code 1001; onActivityResult reads its add, delete
        // and name lists.
        ARouter.getInstance().build("/hnlf/user/label").navigation(this, 1001);
    }


    /**
     * 提交按钮
     */
    public void submit(View view) {
        // stringFilter keeps only ASCII letters, digits and CJK ideographs, so this rejects a
        // nickname with none of them, such as "!!!". A name like "a!" still passes this check.
        if (stringFilter(cetNiceName.getText().toString().trim()).equals("")) {
            ToastUtil.toast("昵称不可输入特殊字符");
            return;
        }
        if (EmojiUtil.isExistEmoji(cetNiceName.getText().toString().trim())) {
            ToastUtil.toast("昵称不可输入特殊字符");
            return;
        }
        if (EmojiUtil.isExistEmoji(cetBio.getText().toString().trim())) {
            ToastUtil.toast("个性签名不可输入表情");
            return;
        }


        // Saving happens from getUploadToken, either at once or after the avatar upload finishes.
        getUploadToken();
    }

    /**
     * Posts every editable field along with headUrl and the label id strings. Codes 200 and 400
     * show the server message. On 200 a changed nickname is pushed to the chat user profile, then
     * the activity finishes with RESULT_OK.
     */
    public void save() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.toast(R.string.network_anomalies);
            return;
        }

        ProgressDialogUtils.showDialog(this);
        newNickName = cetNiceName.getText().toString().trim();
        String url = "https://api.backend-host.example/api/User/profile";
        OkGo.<String>post(url)
                .params("url", headUrl)
                .params("nickname", cetNiceName.getText().toString().trim())
                .params("stature", tvHeight.getText().toString().trim())
                .params("weight", tvWeight.getText().toString().trim())
                .params("income", tvIncome.getText().toString().trim())
                .params("province", tvProvince.getText().toString().trim())
                .params("city", tvCity.getText().toString().trim())
                .params("area", tvArea.getText().toString().trim())
                .params("schooling", tvSchool.getText().toString().trim())
                .params("bio", cetBio.getText().toString().trim())
                .params("UserLabelAdd", addS)
                .params("UserLabelDel", delS)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        Gson gson = (new Gson());
                        HttpResult rec = gson.fromJson(response.body(), HttpResult.class);
                        if (rec.getCode() == 200 || rec.getCode() == 400) {
                            if (!TextUtil.isEmpty(rec.getMsg()))
                                ToastUtil.toast(rec.getMsg());
                        }
                        if (rec.getCode() == 200) {
                            if (!oldNickName.equals(newNickName))
                                DemoHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(newNickName);
                            Intent resultIntent = new Intent();
                            setResult(Activity.RESULT_OK, resultIntent);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        super.onError(response);
                    }
                });
    }

    // 读取assets目录下文件的全部内容
    private String getFromAssets(String fileName) {
        // Joins lines without newlines, which is harmless for the JSON file. Any exception is
        // printed and whatever was read so far is returned, possibly an empty string.
        String inputString = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                inputString += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputString;
    }

    /**
     * Reads city.json off the main thread and hands the text to the handler as a CHANGE_CONTENT
     * message, so the picker is built on the UI thread.
     */
    public class CustomThread extends Thread {
        @Override
        public void run() {
            String info = "";
            info = getFromAssets("city.json");
            Message message = new Message();
            message.what = CHANGE_CONTENT;
            message.obj = info;
            handler.sendMessage(message);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, keyed by the class's canonical name so
        // the two calls match.
        MobclickAgent.onPageStart(getClass().getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getCanonicalName());
    }

    /**
     * 过滤特殊字符
     */
    public String stringFilter(String str) throws PatternSyntaxException {
        // 只允许字母、数字和汉字
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]"; // 清除掉所有特殊字符
        // The character class is negated, so replaceAll removes each character that is not a
        // letter, digit or ideograph, for example "a!b" becomes "ab".
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
}
