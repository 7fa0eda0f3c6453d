/*
 * Login screen offering three ways in: phone plus verification code, QQ, and WeChat. Each path
 * posts to the user API and parses an OauthTokenRec with Gson. On code 200, third-party logins
 * whose is_tel is not "1" go to a bind-phone page, and every other success reaches hxLogin.
 * hxLogin logs into the EMClient chat service, records the sign-in, stores the session through
 * UserLogic, and opens profile completion or MainActivity depending on is_info. A stored session
 * skips the form entirely, and a PerfectInfoResult event with status 1 closes the screen.
 */
package com.cy.yaoyue.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.NetworkUtil;
import com.bumptech.glide.Glide;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.DemoHelper;
import com.cy.yaoyue.R;
import com.cy.yaoyue.db.DemoDBManager;
import com.cy.yaoyue.yuan.business.user.CodeLogic;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OauthTokenRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.eventbusresult.PerfectInfoResult;
import com.cy.yaoyue.yuan.business.utils.InputCheck;
import com.cy.yaoyue.yuan.tools.utils.RegularUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.textView.TimeButton;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 * */
@Route(path = "/hnlf/user/login",extras = 1)
public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";
    public static final int REQUEST_CODE_SETNICK = 1;
    private EditText usernameEditText;
    /**
     * Set only when onCreate redirects an existing session; onResume then skips the page-start
     * call for this screen.
     */
    private boolean autoLogin = false;
    String uniqueCode;
    /**
     * Static, and replaced with a freshly created and registered instance on every WeChat tap.
     */
    private static IWXAPI WXapi;
    private String WX_APP_ID = "YOUR_WX_APP_ID";
    private int count = 0;
    private EditText cet_code;
    private Tencent mTencent;
    /**
     * QQ access token and expiry taken from loginListener.onComplete; only the token is sent to
     * the server.
     */
    String token;
    String expires_in;
    /**
     * Receives the QQ login outcome from mTencent.login, with results routed through
     * Tencent.handleResultData in onActivityResult.
     */
    private IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // optString returns an empty string when openid is missing. The getString calls below
            // throw JSONException instead, which skips the request before the progress dialog is
            // shown.
            uniqueCode = ((JSONObject) o).optString("openid");
            try {
                token = ((JSONObject) o).getString("access_token");
                expires_in = ((JSONObject) o).getString("expires_in");
                ProgressDialogUtils.showDialog(LoginActivity.this, getString(R.string.Is_landing));
                OkGo.<String>post("https://app.example/api/User/third")
                        .params("platform","qq")
                        .params("access_token",token)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                OauthTokenRec loginRec = new Gson().fromJson(response.body(), OauthTokenRec.class);
                                if (loginRec.getCode() == 200 ){
                                    count ++ ;
                                    // When is_tel is "1", hxLogin runs with the server-issued
                                    // password. Any other value closes the dialog and routes to
                                    // bind-phone with token, url, type "qq" and id.
                                    if (loginRec.getData().getUserinfo().getIs_tel().equals("1")){
                                        hxLogin("qq", loginRec.getData().getUserinfo().getPassword(), loginRec);
                                    }else{
                                        ProgressDialogUtils.dismssDialog();
                                        ARouter.getInstance().build("/hnlf/user/bindPhone")
                                                .withString("token",loginRec.getData().getUserinfo().getToken())
                                                .withString("url",loginRec.getData().getUserinfo().getUrl())
                                                .withString("type","qq")
                                                .withInt("id",loginRec.getData().getUserinfo().getId()).navigation();
                                    }
                                }else if (loginRec.getCode() == 400){
                                    ProgressDialogUtils.dismssDialog();
                                    ToastUtil.toast(loginRec.getMsg());
                                }
                            }
                            @Override
                            public void onError(Response<String> response) {
                                // Closes the dialog opened in onComplete before the default error
                                // handling runs.
                                ProgressDialogUtils.dismssDialog();
                                super.onError(response);
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            // No dialog is open on this path or on cancel, because it is shown only inside
            // onComplete; these paths only toast.
            ToastUtil.toast("登录失败");
        }

        @Override
        public void onCancel() {
            ToastUtil.toast("取消登录");
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Glide.with(DemoApplication.applicationContext).resumeRequests();
        // Created on every onCreate, including the auto-login path, using the application context.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());

        // With a stored session the form is never built. is_info "0" routes to the gender step of
        // profile completion, anything else to MainActivity, and the activity finishes. The early
        // return also skips EventBus registration.
        if (DemoHelper.getInstance().isLoggedIn()) {
            autoLogin = true;
            if (UserLogic.getOauthTokenRec().getData().getUserinfo().getIs_info().equals("0") ){
                ARouter.getInstance().build("/hnlf/user/perfectInformationGender").navigation();
                finish();
            }else{
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }
            return;
        }

        setContentView(R.layout.em_activity_login);
        TextView agreement = (TextView) findViewById(R.id.tv_agreement);
        // Both links are underlined through paint flags and open the shared web-view route with a
        // URL and title; the privacy page loads from the app's assets.
        agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/hnlf/common/myWebView")
                        .withString("url","http://app.example/net/deal")
                        .withString("title","邀约用户协议").navigation();
            }
        });
        TextView privacy = (TextView) findViewById(R.id.tvPrivacy);
        privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/hnlf/common/myWebView")
                        .withString("url","file:////android_asset/privacy.html")
                        .withString("title","邀约用户隐私协议").navigation();
            }
        });
        final TimeButton mTimeButton = (TimeButton) findViewById(R.id.timeButton);
        final TextView username = (TextView) findViewById(R.id.username);
        mTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view instanceof TimeButton) {
                    // Passes the trimmed text of the username field and the button itself to
                    // CodeLogic with purpose "mobilelogin", the same word used in the login
                    // endpoint path.
                    CodeLogic.getCodeClick(LoginActivity.this, (TimeButton) view, username.getText().toString().trim(),"mobilelogin");
                }
            }
        });
        mTimeButton.setResetCallback(new TimeButton.TimeButtonCallback() {
            @Override
            public void reset() { }
            @Override
            public void countdown() { }
        });
        usernameEditText = (EditText) findViewById(R.id.username);
        cet_code = (EditText) findViewById(R.id.cet_code);
        findViewById(R.id.img_we_chat_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weChatLogin();
            }
        });
        findViewById(R.id.img_qq_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QQLogin();
            }
        });
        usernameEditText.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {

            }
        });
        // Pre-fills the field with the last chat user name only when RegularUtil accepts it as a
        // phone number; other stored names are left out.
        if (DemoHelper.getInstance().getCurrentUsernName() != null && RegularUtil.isPhone(DemoHelper.getInstance().getCurrentUsernName())) {
            usernameEditText.setText(DemoHelper.getInstance().getCurrentUsernName());
        }
        // Reached only on the form path, because the logged-in branch returns earlier.
        EventBus.getDefault().register(this);
    }

    private void QQLogin(){
        // If the Tencent session is still valid the tap does nothing; login starts only without a
        // valid session.
        if (!mTencent.isSessionValid())
        {
            mTencent.login(this, "get_user_info", loginListener);
        }
    }

    private void weChatLogin() {
        // No callback is attached to this request. onNewIntent later reads a "code" extra and
        // passes it to loginWechat.
        WXapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        WXapi.registerApp(WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "yaoyue";
        WXapi.sendReq(req); // 向微信发送请求
    }


    public void login(View view) {
        // A username of exactly 5 trimmed characters bypasses the phone-format check. For example,
        // "12345" only needs a valid code, while an 11-character entry must first pass
        // RegularUtil.isPhone. Both branches end in tiLogin.
        if (usernameEditText.getText().toString().trim().length() == 5){
            if (!InputCheck.checkCode(cet_code.getText().toString().trim())) {
                ToastUtil.toast(R.string.validate_code);
                return;
            }
            tiLogin();
        }else{
            if (!RegularUtil.isPhone(usernameEditText.getText().toString().trim())) {
                ToastUtil.toast(R.string.validate_phone);
                return;
            }
            if (!InputCheck.checkCode(cet_code.getText().toString().trim())) {
                ToastUtil.toast(R.string.validate_code);
                return;
            }
            tiLogin();
        }
    }

    private void tiLogin(){
        // This NetworkUtil is the com.baidu.mapapi one imported above, not the app's own network
        // helper used elsewhere.
        if (!NetworkUtil.isNetworkAvailable(LoginActivity.this)) {
            ToastUtil.toast(R.string.network_anomalies);
            return;
        }
        // The dialog stays up through the chat login and is closed in hxLogin's success or error
        // callback.
        ProgressDialogUtils.showDialog(this, getString(R.string.Is_landing));
        OkGo.<String>post("https://app.example/api/User/mobilelogin")
                .params("mobile",usernameEditText.getText().toString().trim())
                .params("captcha",cet_code.getText().toString().trim())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        OauthTokenRec loginRec = new Gson().fromJson(response.body(), OauthTokenRec.class);
                        // On code 200 the connection and field contents are checked again before
                        // the chat login. Each failed check closes the dialog and stops.
                        if (loginRec.getCode() == 200){
                            if (!EaseCommonUtils.isNetWorkConnected(LoginActivity.this)) {
                                ProgressDialogUtils.dismssDialog();
                                Toast.makeText(LoginActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            String currentUsername = usernameEditText.getText().toString().trim();
                            if (TextUtils.isEmpty(currentUsername)) {
                                ProgressDialogUtils.dismssDialog();
                                Toast.makeText(LoginActivity.this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            String currentPassword = usernameEditText.getText().toString().trim();
                            if (TextUtils.isEmpty(currentPassword)) {
                                ProgressDialogUtils.dismssDialog();
                                Toast.makeText(LoginActivity.this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // An empty type makes hxLogin record the sign-in without a provider
                            // name.
                            hxLogin("", loginRec.getData().getUserinfo().getPassword(), loginRec);
                        }else if (loginRec.getCode() == 400){
                            ProgressDialogUtils.dismssDialog();
                            ToastUtil.toast(loginRec.getMsg());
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
     * Final step shared by all three login paths. The local database is closed and the current
     * user name set before EMClient.login, so the helper refers to the incoming user. type chooses
     * the analytics sign-in form, and password comes from the server reply, not from the user.
     */
    private void hxLogin(final String type, final String password, final OauthTokenRec loginRec){
        DemoDBManager.getInstance().closeDB();
        DemoHelper.getInstance().setCurrentUserName(loginRec.getData().getUserinfo().getUsername());
        System.currentTimeMillis();
        EMClient.getInstance().login(loginRec.getData().getUserinfo().getUsername(), password, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Empty type uses the single-argument onProfileSignIn; "qq" or "wechat" is passed
                // as the provider.
                if (type.equals("")){
                    MobclickAgent.onProfileSignIn(loginRec.getData().getUserinfo().getUsername());
                }else{
                    MobclickAgent.onProfileSignIn(type,loginRec.getData().getUserinfo().getUsername());
                }
                // Groups and conversations are loaded, and the push nickname and profile updated,
                // before UserLogic.login stores the session and the screen navigates away.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                // currentUserNick is trimmed directly, so it must be non-null by this point or
                // this callback throws.
                EMClient.getInstance().pushManager().updatePushNickname(DemoApplication.currentUserNick.trim());
                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                DemoHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(loginRec.getData().getUserinfo().getUsername());
                DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(loginRec.getData().getUserinfo().getUrl());
                UserLogic.login(LoginActivity.this, loginRec);
                if (!LoginActivity.this.isFinishing())
                    ProgressDialogUtils.dismssDialog();
                // Same is_info routing as the auto-login path in onCreate: "0" leads to profile
                // completion, otherwise MainActivity; both branches finish this screen.
                if (loginRec.getData().getUserinfo().getIs_info().equals("0") ){
                    ARouter.getInstance().build("/hnlf/user/perfectInformationGender").navigation();
                    finish();
                }else{
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                }
            }
            @Override
            public void onError(int code, String message) {
                // The dialog is closed on the UI thread through runOnUiThread; no message is shown
                // for the failure.
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogUtils.dismssDialog();
                    }
                });
            }
            @Override
            public void onProgress(int progress, String status) { }
        });
    }


    public void register(View view) {
        // Uses request code 0; onActivityResult forwards every result to the Tencent SDK
        // regardless of the code.
        startActivityForResult(new Intent(this, RegisterActivity.class), 0);
    }

    public void serviceCheck(View view) {
        startActivity(new Intent(this, ServiceCheckActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // After an auto-login redirect only the resume is recorded, with no page start for this
        // screen.
        if (autoLogin) {
            return;
        }
        MobclickAgent.onPageStart(this.getClass().getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getCanonicalName());
    }

    /**
     * WeChat counterpart of the QQ flow. It posts the auth code with platform "wechat", applies
     * the same is_tel branching, and passes "wechat" as type to hxLogin or the bind-phone route.
     */
    private void loginWechat(String code){
        ProgressDialogUtils.showDialog(this, getString(R.string.Is_landing));
        OkGo.<String>post("https://app.example/api/User/third")
                .params("platform","wechat")
                .params("code",code)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        OauthTokenRec loginRec = new Gson().fromJson(response.body(), OauthTokenRec.class);
                        if (loginRec.getCode() == 200 ){
                            if (loginRec.getData().getUserinfo().getIs_tel().equals("1")){
                                hxLogin("wechat", loginRec.getData().getUserinfo().getPassword(), loginRec);
                            }else{
                                ProgressDialogUtils.dismssDialog();
                                ARouter.getInstance().build("/hnlf/user/bindPhone")
                                        .withString("token",loginRec.getData().getUserinfo().getToken())
                                        .withString("url",loginRec.getData().getUserinfo().getUrl())
                                        .withInt("id",loginRec.getData().getUserinfo().getId())
                                        .withString("type","wechat")
                                        .navigation();
                            }
                        }else if (loginRec.getCode() == 400){
                            ProgressDialogUtils.dismssDialog();
                            ToastUtil.toast(loginRec.getMsg());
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
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent with a non-null "code" extra starts loginWechat; intents without extras
        // or without that key are ignored.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        String code = bundle.getString("code", null);
        if (code != null) {
            loginWechat(code);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every result, including one from RegisterActivity, goes to Tencent.handleResultData,
        // which delivers the QQ outcome to loginListener.
        Tencent.handleResultData(data,loginListener);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call at the end of onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Priority 10 places this subscriber ahead of lower-priority ones in the same thread mode.
     * Only a non-null result with status 1 closes the screen; other statuses are ignored.
     */
    @Subscribe(priority = 10)
    public void onEvent(PerfectInfoResult result) {
        if (result!=null && result.getStatus() == 1)
            finish();
    }
}
