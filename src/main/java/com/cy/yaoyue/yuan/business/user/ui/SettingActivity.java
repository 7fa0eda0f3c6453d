/*
 * Runs the settings screen. On creation it shows the app's version name and cache size, then posts
 * the version code to the server to learn whether a newer build exists. If one exists, the version
 * row becomes a link that opens the download dialog. The remaining public View methods, whose
 * signature fits layout click handlers, open other routes, clear the cache, or sign the user out.
 * Account deletion first confirms, then calls the server, and on success reuses logout. Page
 * analytics start in onResume and end in onPause.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.VersionRec;
import com.cy.yaoyue.yuan.business.utils.DataCleanManager;
import com.cy.yaoyue.yuan.network.entity.HttpResult;
import com.cy.yaoyue.yuan.network.utils.NetworkUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.custom.AlertDialogCustomUtil;
import com.cy.yaoyue.yuan.views.custom.pickview.DownloadDialogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置
 */
@Route(path = "/hnlf/user/setting", extras = 1)
public class SettingActivity extends BaseActivity {


    /**
     * Holds three labels: the cache size, the update status (which can also act as a link), and
     * the version name.
     */
    private TextView tv_clear, tv_version, tvVersion;

    /**
     * Created with the activity on the main thread; it is passed to the download dialog.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initView();
        initData();
    }

    private void initData() {
        // Sent as a string, and the server compares it to decide whether an update exists.
        String version = "" + DemoApplication.getInstance().getVersionCode();  //获取版本号(内部识别号)

        OkGo.<String>post("https://app.example/api/Validate/CheckVersion")
                .params("channels", "1005")
                .params("version", version)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        final VersionRec rec;
                        try {
                            // Malformed JSON is ignored, leaving the version label as it was.
                            rec = new Gson().fromJson(response.body(), VersionRec.class);
                        } catch (JsonSyntaxException e) {
                            return;
                        }
                        if (rec == null) {
                            return;
                        }
                        // A code of 200 means a newer version exists and 400 means this one is
                        // current. Any other code leaves the label untouched.
                        if (rec.getCode() == 200) {
                            tv_version.setText("有新版本点击更新");
                            //跳转更新
                            tv_version.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The parsed rec is captured, so the link, and the force flag
                                    // from getEnforce, reflect this response.
                                    DownloadDialogUtils.showLoadingDialog(SettingActivity.this, rec.getData().getDownloadurl(), handler, rec.getData().getEnforce());
                                }
                            });
                        } else if (rec.getCode() == 400) {
                            tv_version.setText("当前已是最新版本");
                        }
                    }
                });

    }

    private void initView() {
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tvVersion = (TextView) findViewById(R.id.tvVersion);
        //显示版本号
        tvVersion.setText("V" + DemoApplication.getInstance().getVersionName());

        // Also called in onResume, so the size shown refreshes when the user returns to this
        // screen.
        showCacheSize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, both keyed by the class name.
        MobclickAgent.onPageStart(this.getClass().getCanonicalName());
        showCacheSize();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getCanonicalName());
    }

    private void showCacheSize() {
        try {
            // If the size lookup throws, the label keeps its previous text.
            tv_clear.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 我有建议
     *
     * @param view
     */
    public void feedBack(View view) {
        ARouter.getInstance().build("/hnlf/user/feed_back")
                .withBoolean("isreport", false)
                .navigation();
    }

    /**
     * 关于我们
     *
     * @param view
     */
    public void aboutUs(View view) {
        ARouter.getInstance().build("/hnlf/user/about_us").navigation();
    }

    /**
     * 隐私协议
     *
     * @param view
     */
    public void showPrivacy(View view) {
        // Loads a page bundled in the app's assets instead of a network address.
        ARouter.getInstance().build("/hnlf/common/myWebView")
                .withString("url", "file:////android_asset/privacy.html")
                .withString("title", "邀约用户隐私协议")
                .navigation();
    }

    /**
     * 常见问题
     *
     * @param view
     */
    public void showFaq(View view) {
        ARouter.getInstance().build("/hnlf/common/myWebView")
                .withString("url", "http://app.example/net/faq")
                .withString("title", "常见问题")
                .navigation();
    }


    /**
     * 清空缓存
     *
     * @param view
     */
    public void clear(View view) {
        // Position 0 clears the cache; any other position does nothing.
        AlertDialogCustomUtil.showDialog(this, "", "好长时间没有清除缓存了，是否确认清除缓存", "确定", "取消", new AlertDialogCustomUtil.ItemClickListener() {
            @Override
            public void clickListener(int position) {
                switch (position) {
                    case 0:
                        DataCleanManager.clearAllCache(SettingActivity.this);
                        // The label is set straight to "0K" rather than measured again.
                        tv_clear.setText("0K");
                        Toast.makeText(SettingActivity.this, "清除成功", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });
    }

    /**
     * 注销账号
     *
     * @param view
     */
    public void unregister(View view) {
        AlertDialogCustomUtil.showDialog(SettingActivity.this, "", "是否注销账号", "确定", "取消", new AlertDialogCustomUtil.ItemClickListener() {
            @Override
            public void clickListener(int position) {
                switch (position) {
                    case 0:
                        //判断网络
                        if (!NetworkUtil.isNetAvailable(SettingActivity.this)) {
                            return;
                        }
                        // Dismissed in both onSuccess and onError, so the progress dialog never
                        // stays open after a reply.
                        ProgressDialogUtils.showDialog(SettingActivity.this, "正在注销中...");
                        OkGo.<String>post("https://app.example/api/User/logoff")
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        ProgressDialogUtils.dismssDialog();
                                        HttpResult result = new Gson().fromJson(response.body(), HttpResult.class);
                                        // On success the code reuses logout; passing null is fine
                                        // because logout never reads its View.
                                        if (result.getCode() == 200) {
                                            logout(null);
                                        } else {
                                            ToastUtil.toast(result.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                        super.onError(response);
                                        ProgressDialogUtils.dismssDialog();
                                        ToastUtil.toast("服务器异常，请稍后再试");
                                    }
                                });
                        break;
                }
            }
        });
    }

    /**
     * 退出账号
     *
     * @param view
     */
    public void logout(View view) {
        // Ends the analytics profile before UserLogic.signOut runs.
        MobclickAgent.onProfileSignOff();
        UserLogic.signOut(this);
    }


    /**
     * 获取应用的版本号
     */
    public int packageCode() {
        // Returns 0 when the package info cannot be found.
        int version = 0;
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
