/*
 * Binds a phone number to an account that already holds a token, then logs the user in. While the
 * user types, a number that passes RegularUtil.isPhone is checked with the server. The timer
 * button requests an SMS code through CodeLogic. submit validates the inputs and posts the number
 * and code with the token header. On code 200, the account details from the response, together
 * with the url extra, are packed into an OauthTokenRec that hxLogin uses to log into the Hyphenate
 * chat server. After that the user is routed to information completion or the main screen, the
 * activity finishes, and the login is stored through UserLogic. onResume and onPause report page
 * start and end to Umeng analytics.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.DemoHelper;
import com.cy.yaoyue.R;
import com.cy.yaoyue.db.DemoDBManager;
import com.cy.yaoyue.ui.MainActivity;
import com.cy.yaoyue.views.editText.ClearEditText;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.user.CodeLogic;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.BinMoblteRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OauthTokenRec;
import com.cy.yaoyue.yuan.network.entity.HttpResult;
import com.cy.yaoyue.yuan.network.utils.NetworkUtil;
import com.cy.yaoyue.yuan.tools.utils.RegularUtil;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.textView.TimeButton;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

@Route(path = "/hnlf/user/bindPhone",extras = 1)
public class BindphoneActivity extends BaseActivity {

    /**
     * Sent as the token header on the IsMobile and BinMobile requests.
     */
    @Autowired(name = "token")
    String token;
    /**
     * Not returned by the bind response. It is copied into the built user info and becomes the
     * chat avatar after login.
     */
    @Autowired(name = "url")
    String url;
    /**
     * Passed as the first argument to MobclickAgent.onProfileSignIn when the chat login succeeds.
     */
    @Autowired(name = "type")
    String type;
    @Autowired(name = "id")
    int id;
    /**
     * 手机号输入框
     */
    private ClearEditText username;
    /**
     * 验证码
     */
    private ClearEditText cet_code;

    private static final String TAG = "LoginActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindphone);
        initView();
    }



    private void initView() {
        TimeButton bt_code = (TimeButton) findViewById(R.id.timeButton);
        username = (ClearEditText) findViewById(R.id.username);
        cet_code=(ClearEditText) findViewById(R.id.cet_code);
        LinearLayout ll_password=(LinearLayout)findViewById(R.id.ll_password);

        // Opens the shared web view route with the user agreement page and its title.
        findViewById(R.id.ll_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/hnlf/common/myWebView")
                        .withString("url","http://dev.api.example/net/deal")
                        .withString("title","邀约用户协议")
                        .navigation();
            }
        });
        TextView tv_agreement=(TextView)findViewById(R.id.tv_agreement);
        //协议文字下划线
        tv_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each change that leaves a valid phone number sends its
                // own IsMobile request. Only a code 400 reply with a non-empty message is shown.
                // Other replies and errors stay silent.
                if(RegularUtil.isPhone(username.getText().toString().trim())){
                    if(!NetworkUtil.isNetAvailable(BindphoneActivity.this)){
                        return;
                    }
                    OkGo.<String>post("https://line.api.example/api/User/IsMobile")
                            .headers("token",token)
                            .params("mobile",username.getText().toString().trim())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    HttpResult result=new Gson().fromJson(response.body(), HttpResult.class);
                                    if(result.getCode()==400){
                                        if(!TextUtil.isEmpty(result.getMsg())){
                                            ToastUtil.toast(result.getMsg());
                                        }
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                }
                            });

                }
            }
        });
        bt_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An invalid number resets the countdown button before returning, so the timer
                // does not keep running without a code being requested.
                if(!RegularUtil.isPhone(username.getText().toString().trim())){
                    bt_code.reset();
                    ToastUtil.toast("请输入正确手机号");
                    return;
                }

                if(v instanceof TimeButton) {
                    // "binmobile" tells CodeLogic which kind of code to request for this number.
                    CodeLogic.getCodeClick(BindphoneActivity.this,(TimeButton) v ,username.getText().toString().trim(),"binmobile");
                }
            }
        });
        bt_code.setResetCallback(new TimeButton.TimeButtonCallback() {
            @Override
            public void reset() {

            }
            @Override
            public void countdown() {

            }
        });
    }

    /**
     * The code is checked before the phone number, so when both fields are empty only the code
     * prompt appears.
     */
    public void submit(View view) {
        if (TextUtil.isEmpty(cet_code.getText().toString().trim())) {
            ToastUtil.toast("请输入验证码");
            return;
        }
        if (TextUtil.isEmpty(username.getText().toString().trim())) {
            ToastUtil.toast("请输入手机号");
            return;
        }

        save();
    }

    /**
     * 发送验证码及输入信息
     */
    private void save() {
        // Without a network it returns before the dialog is shown, so nothing has to be dismissed.
        if(!NetworkUtil.isNetAvailable(this)){
            return ;
        }
        // The dialog stays open through the bind request and, on success, through the chat login.
        // It is closed in hxLogin's callbacks, not here.
        ProgressDialogUtils.showDialog(this, false);
        OkGo.<String>post("https://line.api.example/api/User/BinMobile")
                .headers("token",token)//头部信息
                .params("mobile",username.getText().toString().trim())//手机号
                .params("captcha",cet_code.getText().toString().trim())//验证码
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BinMoblteRec rec=new Gson().fromJson(response.body(), BinMoblteRec.class);
                        // Any non-empty server message is shown first, whatever the code.
                        if(!TextUtils.isEmpty(rec.getMsg())){
                            ToastUtil.toast(rec.getMsg());
                        }
                        // Codes above 400 close the dialog and stop. Codes other than 200 that are
                        // 400 or below reach the else branch below, which also closes the dialog.
                        if(rec.getCode()>400){
                            ProgressDialogUtils.dismssDialog();
                            return;//异常返回
                        }
                        // Copies the bound account's fields into a fresh OauthTokenRec, because
                        // hxLogin and UserLogic.login take that type.
                        if(rec.getCode()==200){//绑定手机号成功，登录
                            BinMoblteRec.DataBean.UserinfoBean userinfoBean=rec.getData().getUserinfo();
                            OauthTokenRec oauthTokenRec= new OauthTokenRec();
                            OauthTokenRec.DataBean  dataBean=new  OauthTokenRec.DataBean();
                            OauthTokenRec.DataBean.UserinfoBean  oauthUserinfo=new  OauthTokenRec.DataBean.UserinfoBean();
                            oauthUserinfo.setNickname(userinfoBean.getNickname());
                            // The avatar url comes from the intent extra, not from the bind
                            // response.
                            oauthUserinfo.setUrl(url);
                            oauthUserinfo.setId(userinfoBean.getId());
                            oauthUserinfo.setIs_info(userinfoBean.getIs_info());
                            oauthUserinfo.setIs_tel(userinfoBean.getIs_tel());
                            oauthUserinfo.setPassword(userinfoBean.getPassword());
                            oauthUserinfo.setToken(userinfoBean.getToken());
                            oauthUserinfo.setUsername(userinfoBean.getUsername());
                            dataBean.setUserinfo(oauthUserinfo);

                            oauthTokenRec.setData(dataBean);
                            // The chat login uses the password returned by the bind call, together
                            // with the username stored in rec.
                            hxLogin(userinfoBean.getPassword(),oauthTokenRec);
                        }else{
                            ProgressDialogUtils.dismssDialog();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        ToastUtil.toast("服务器异常，请稍后再试");
                        super.onError(response);
                    }
                });

    }

    /**
     * 环信登陆
     */
    private void hxLogin(String password, OauthTokenRec rec){
        // The local database is closed and the current user name is replaced before the chat login
        // starts, so both reflect the new account from this point on.
        DemoDBManager.getInstance().closeDB();
        DemoHelper.getInstance().setCurrentUserName(rec.getData().getUserinfo().getUsername());
        final long start = System.currentTimeMillis();
        // login huanxin server
        EMClient.getInstance().login(rec.getData().getUserinfo().getUsername(),password,new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.d(TAG, "login: onSuccess");
                // Records the sign-in with the login type extra as the provider and the username
                // as the user id.
                MobclickAgent.onProfileSignIn(type, rec.getData().getUserinfo().getUsername());

                // in case group or conversation list doesn't get loaded, make sure group/conversation be loaded
                EMClient.getInstance().groupManager().loadAllGroups();
                // Groups and conversations are loaded explicitly after login so both lists are
                // available on the next screen.
                EMClient.getInstance().chatManager().loadAllConversations();
                // update current user's display name for APNs
                EMClient.getInstance().pushManager().updatePushNickname(DemoApplication.currentUserNick.trim());
                // The dialog is dismissed only while the activity is still alive. Without the
                // braces, only this dismiss line is covered by the condition.
                if (!BindphoneActivity.this.isFinishing())
                ProgressDialogUtils.dismssDialog();
                //保存昵称和头像
                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                DemoHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(rec.getData().getUserinfo().getUsername());
                DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(rec.getData().getUserinfo().getUrl());
                // An is_info of "0" sends the user to the information completion route. Any other
                // value opens MainActivity.
                if(rec.getData().getUserinfo().getIs_info().equals("0")){//信息未完善
                    //完善信息传递性别
                    ARouter.getInstance()
                            .build("/hnlf/user/perfectInformationGender")
                            .navigation();
                }else{
                    Intent intent = new Intent(BindphoneActivity.this, MainActivity.class);
                    startActivity(intent);

                }
                // Finishes before UserLogic.login runs. The rec passed to it is already complete,
                // so the order does not change what is stored.
                finish();

                UserLogic.login(BindphoneActivity.this,rec);

            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d(TAG, "login: onProgress");
            }

            @Override
            public void onError(final int code, final String message) {
                Log.d(TAG, "login: onError: " + code);
                // The dismiss and the failure toast are posted to the UI thread, with the server's
                // message appended to the localized failure text.
                runOnUiThread(new Runnable() {
                    public void run() {
                        ProgressDialogUtils.dismssDialog();
                        Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message,
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Together with onPageEnd in onPause, this reports page time under the activity's
        // canonical class name. The two calls must stay paired.
        MobclickAgent.onPageStart(getClass().getCanonicalName()); // 手动统计页面
    }
    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(getClass().getCanonicalName());
    }

}
