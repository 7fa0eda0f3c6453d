/*
 * Requests an SMS verification code for a phone number and drives a countdown button from the
 * result. Input is checked before any request: a bad number or no network resets the button at
 * once. Otherwise a progress dialog is shown and the request is sent. The response decides whether
 * the button counts down or resets.
 */
package com.cy.yaoyue.yuan.business.user;

import android.content.Context;

import com.baidu.mapapi.NetworkUtil;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.network.entity.HttpResult;
import com.cy.yaoyue.yuan.tools.utils.RegularUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.textView.TimeButton;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class CodeLogic {

    public static void getCodeClick(Context context, final TimeButton view, String mobile, String event) {
        // The button is reset on each early exit so it can be tapped again.
        if (!RegularUtil.isPhone(mobile)) {
            ToastUtil.toast(R.string.validate_phone);
            view.reset();
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.toast(R.string.network_unavailable);
            view.reset();
            return;
        }
        // The dialog shown here is dismissed in both onSuccess and onError.
        ProgressDialogUtils.showDialog(context);
        OkGo.<String>post("https://api.example/api/Sms/send")
                .params("mobile", mobile)
                .params("event", event)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        HttpResult httpResult = new Gson().fromJson(response.body(), HttpResult.class);
                        // Only code 200 starts the countdown; any other code resets the button.
                        // The server message is shown in both cases.
                        if (httpResult.getCode() == 200) {
                            view.countdown();
                        } else {
                            view.reset();
                        }
                        ToastUtil.toast(httpResult.getMsg());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        view.reset();
                        // The button is reset before the base class handles the error.
                        super.onError(response);
                    }
                });
    }

    /**
     * Values passed as the event parameter to say what the code is for.
     */
    public static final String FORGOT_PASSWORD = "forgotPassword";// 手机验证码类型
    public static final String REGISTER = "register";// 手机验证码类型
    public static final String LOGIN="login";

    public static final String MOUBLE_LOGIN="mobilelogin";
    public static final String BINMOBILE="binmobile";
    public static final String BIND_MOBILE = "bindMobile";// 绑定手机验证码
}
