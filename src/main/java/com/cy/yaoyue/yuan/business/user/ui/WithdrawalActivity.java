/*
 * Collects a withdrawal amount, a payout account and the account holder's name and posts them to
 * the withdrawal endpoint, but only while the agreement box is checked. The toolbar action opens
 * the withdrawal record screen, and the underlined agreement text opens the rules page in the
 * in-app web view. The checkbox only restyles the submit button; submit re-checks the box,
 * validates the three fields in order and checks the network before sending. Analytics page-start
 * and page-end events bracket the time the screen is in the foreground.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.NetworkUtil;
import com.cy.yaoyue.R;
import com.cy.yaoyue.views.editText.ClearEditText;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.UserDataRec;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.appbar.TitleBar;
import com.cy.yaoyue.yuan.views.appbar.ToolBar;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;

@Route(path = "/hnlf/user/Withdrawal", extras = 1)
public class WithdrawalActivity extends BaseActivity {

    private ClearEditText ect_amount;
    private ClearEditText ect_account;
    private ClearEditText ect_username;
    private CheckBox cb_agreement;
    private TextView tv_agreement;
    private Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        initView();
    }

    private void initView() {


        ToolBar toolBar = (ToolBar) findViewById(R.id.toolBar);
        // The toolbar's text action opens the withdrawal record route with no extras.
        toolBar.addAction(new TitleBar.TextAction("提现记录") {
            @Override
            public void performAction(View view) {
                ARouter.getInstance().build("/hnlf/user/WithdrawalRecord").navigation();
            }
        });


        ect_amount = (ClearEditText) findViewById(R.id.ect_amount);
        ect_account = (ClearEditText) findViewById(R.id.ect_account);
        ect_username = (ClearEditText) findViewById(R.id.ect_username);

        cb_agreement = (CheckBox) findViewById(R.id.cb_agreement);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        btn_submit = (Button) findViewById(R.id.btn_submit);


        // setFlags replaces the paint's whole flag set with the underline flag alone.
        tv_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the web view route with the rules page address and a title passed as
                // string extras "url" and "title".
                ARouter.getInstance().build("/hnlf/common/myWebView").withString("url", "http://dev.app.example/net/withdraw").withString("title", "提现规则说明").navigation();
            }
        });

        // Checking the box only swaps the button background; the button stays clickable and submit
        // enforces the agreement.
        cb_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btn_submit.setBackgroundResource(R.drawable.round_button_0);
                } else {
                    btn_submit.setBackgroundResource(R.drawable.round_button_gey);
                }
            }
        });
    }


    /**
     * Public with a single View parameter, the signature an XML onClick handler needs.
     */
    public void submit(View view) {

        // With the box unchecked the tap does nothing and shows no message.
        if (cb_agreement.isChecked()) {
            // Fields are checked in the order amount, account, name; the first one that is empty
            // after trimming shows its prompt and stops, so each tap shows at most one prompt.
            if (TextUtil.isEmpty(ect_amount.getText().toString().trim())) {
                ToastUtil.toast("请输入约币数");
                return;
            }
            if (TextUtil.isEmpty(ect_account.getText().toString().trim())) {
                ToastUtil.toast("请输入支付宝账号");
                return;
            }
            if (TextUtil.isEmpty(ect_username.getText().toString().trim())) {
                ToastUtil.toast("请输入支付宝姓名");
                return;
            }


            // The network check comes after validation, so an empty field is reported before a
            // network problem.
            if (!NetworkUtil.isNetworkAvailable(this)) {
                ToastUtil.toast(R.string.network_anomalies);
                return;
            }
            ProgressDialogUtils.showDialog(this);

            PostRequest postRequest = OkGo.<String>post("https://api.app.example/api/User/UserWithdraw");
            // All three values are sent as trimmed strings; the amount is not parsed or
            // range-checked here, so the server's reply decides the outcome.
            postRequest.params("money", ect_amount.getText().toString().trim());
            postRequest.params("account", ect_account.getText().toString().trim());
            postRequest.params("name", ect_username.getText().toString().trim());
            postRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    ProgressDialogUtils.dismssDialog();
                    UserDataRec rec = new Gson().fromJson(response.body(),UserDataRec.class);
                    // Codes 200 and 400 both just toast a non-empty server message; the fields are
                    // not cleared, the screen stays open, and any other code shows nothing.
                    if (rec.getCode() == 200) {

                        if (!TextUtil.isEmpty(rec.getMsg())){
                            ToastUtil.toast(rec.getMsg());
                        }

                    } else if (rec.getCode() == 400) {
                        if (!TextUtil.isEmpty(rec.getMsg())){
                            ToastUtil.toast(rec.getMsg());
                        }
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

    @Override
    protected void onResume() {
        super.onResume();
        // The canonical class name is the page name; onPause ends the page under the same name, so
        // each foreground period gives one matched start and end pair.
        MobclickAgent.onPageStart(this.getClass().getCanonicalName());
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getCanonicalName());
    }
}
