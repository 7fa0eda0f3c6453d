/*
 * Shows a purchase sheet for either one VIP plan or one gold package, and pays for it through
 * Alipay or WeChat Pay. onCreate injects the bean passed through ARouter and chooses gold mode
 * when no VIP bean arrived, then fills the views and wires the clicks. The commit button posts the
 * goods type and record id to the payment endpoint and hands the returned order to the chosen SDK,
 * keeping out_trade_no. When the Alipay thread returns or WeChat calls onResp, orderStatus asks
 * the server for the outcome, updates the cached user info and shows a result dialog.
 */
package com.cy.yaoyue.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.NetworkUtil;
import com.cy.yaoyue.R;
import com.cy.yaoyue.pay.WeiXinRec;
import com.cy.yaoyue.pay.ZhiFuBaoRec;
import com.cy.yaoyue.yuan.business.user.ActivityManager;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.BuyGoldRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.BuyVipRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OauthTokenRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OrderStatusRec;
import com.cy.yaoyue.yuan.logic.info.SharedInfo;
import com.cy.yaoyue.yuan.tools.utils.StringFormat;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.custom.AlertDialogClickListener;
import com.cy.yaoyue.yuan.views.custom.AlertDialogPayResutlUtil;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Implements IWXAPIEventHandler so that WeChat results, passed in through handleIntent, arrive at
 * onResp.
 */
@Route(extras = 1, path = "/hnlf/user/WXPayEntry")
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Created in onCreate; onNewIntent checks it for null because an intent could arrive before
     * that.
     */
    private IWXAPI api;
    /**
     * Set by ARouter.inject from the "common_object" extra; stays null when the caller sent only a
     * gold package.
     */
    @Autowired(name = "common_object")
    BuyVipRec.DataBean.VipBean vipBean;
    @Autowired(name = "common_object1")
    BuyGoldRec.DataBean.GoldBean goldBean;
    /**
     * Both this and recordId are set in initView and sent with every payment request.
     */
    private String goodsType;
    private int recordId;
    Button btCommit;
    RelativeLayout rlBlank;
    TextView tvPrice;
    TextView tvVipType;
    TextView tvDes;
    LinearLayout llZhifubao;
    LinearLayout llWx;
    RadioButton rbZhifubao;
    RadioButton rbWx;
    /**
     * True only when vipBean is null, so a caller that passes both beans gets the VIP purchase.
     */
    private boolean isBuyGold;
    /**
     * Taken from the payment response; orderStatus does nothing while this is empty, so no status
     * query runs before an order exists.
     */
    private String out_trade_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        //允许我们使用透明的状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Set the status bar to be transparent
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // Must run before the null checks below, which read the injected beans.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_wxpay_entry);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // Lets a WeChat result intent that launches this activity reach onResp straight away.
        api.handleIntent(getIntent(), this);
        api.registerApp("YOUR_WX_APP_ID");
        // With neither bean there is nothing to sell; returning here keeps initView from
        // dereferencing a null bean.
        if (vipBean == null && goldBean == null) {
            ToastUtil.toast("参数发生错误");
            finish();
            return;
        }
        if (vipBean == null) {
            isBuyGold = true;
        } else {
            isBuyGold = false;
        }
        initView();
        setListeners();
    }

    private void initView() {
        rlBlank = findViewById(R.id.rlBlank);
        tvPrice = findViewById(R.id.tvPrice);
        tvVipType = findViewById(R.id.tvVipType);
        tvDes = findViewById(R.id.tvDes);
        llZhifubao = findViewById(R.id.llZhifubao);
        llWx = findViewById(R.id.llWx);
        rbZhifubao = findViewById(R.id.rbZhifubao);
        rbWx = findViewById(R.id.rbWx);
        btCommit = findViewById(R.id.btCommit);
        if (isBuyGold) {
            goodsType = "gold";
            recordId = goldBean.getId();
            tvPrice.setText(goldBean.getGold_price());
            tvVipType.setVisibility(View.GONE);
            String des1 = "";
            // given_type "1" adds gift gold, "2" adds a VIP term, "3" adds both; any other value
            // leaves des1 empty, so only the base gold count is shown.
            if (goldBean.getGiven_type().equals("1")) {
                des1 = "送" + StringFormat.subZeroAndDot(goldBean.getGive_gold()) + "金币";
            }
            if (goldBean.getGiven_type().equals("2")) {
                des1 = "送" + goldBean.getGive_vip() + goldBean.getGive_vip_type() + "VIP";
            }
            if (goldBean.getGiven_type().equals("3")) {
                des1 = "送" + StringFormat.subZeroAndDot(goldBean.getGive_gold()) + "金币+" + goldBean.getGive_vip() + goldBean.getGive_vip_type() + "VIP";
            }
            if (TextUtils.isEmpty(des1)) {
                tvDes.setText(StringFormat.subZeroAndDot(goldBean.getGold_num()) + "金币");
            } else {
                tvDes.setText(StringFormat.subZeroAndDot(goldBean.getGold_num()) + "金币," + des1);
            }
        } else {
            goodsType = "vip";
            recordId = vipBean.getId();
            tvPrice.setText(vipBean.getVip_price());
            tvVipType.setVisibility(View.VISIBLE);
            tvVipType.setText("/" + vipBean.getVip_type());
            // Only is_give equal to "1" appends the gift gold to the per-day price line.
            if (vipBean.getIs_give().equals("1")) {
                tvDes.setText("低至" + StringFormat.subZeroAndDot(vipBean.getMin_price()) + "元/天，送" + StringFormat.subZeroAndDot(vipBean.getGive_gold()) + "金币");
            } else {
                tvDes.setText("低至" + StringFormat.subZeroAndDot(vipBean.getMin_price()) + "元/天");
            }
        }
        // Alipay is preselected; the commit button uses WeChat only when rbWx is checked.
        rbZhifubao.setChecked(true);
        rbWx.setChecked(false);
    }

    private void setListeners() {
        // Tapping the blank area outside the sheet closes the activity without paying.
        rlBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each row sets both radio buttons, keeping exactly one of them checked.
        llZhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbZhifubao.setChecked(true);
                rbWx.setChecked(false);
            }
        });
        llWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbZhifubao.setChecked(false);
                rbWx.setChecked(true);
            }
        });
        btCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rbWx.isChecked()) {
                    payWeiXin();
                } else {
                    payZhiFuBao();
                }
            }
        });
    }

    private void payZhiFuBao() {
        // Checked before the progress dialog is shown, so an offline tap leaves no dialog open.
        if (NetworkUtil.isNetworkAvailable(this) == false) {
            ToastUtil.toast(R.string.network_anomalies);
            return;
        }
        ProgressDialogUtils.showDialog(this);
        // Same endpoint and parameters as the WeChat path; only "type" differs.
        PostRequest req = OkGo.<String>post("https://api.example/api/Order/Payment")
                .params("goodsType", goodsType)
                .params("type", "alipay")
                .params("recordId", recordId)
                .params("channels", "1005");
        req.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ProgressDialogUtils.dismssDialog();
                ZhiFuBaoRec rec = new Gson().fromJson(response.body(), ZhiFuBaoRec.class);
                // A code other than 400 or 200 only dismisses the dialog, with no message.
                if (rec.getCode() == 400) {
                    ToastUtil.toast(rec.getMsg());
                } else if (rec.getCode() == 200) {
                    ZhiFuBaoRec.DataBean data = rec.getData();
                    // Stored before the SDK starts so that orderStatus can query this order once
                    // the payment returns.
                    out_trade_no = rec.getData().getOut_trade_no();
                    goZhiFuBao(data.getPay());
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
     * 参数orderInfo是服务端返回的订单信息字符串，交由支付宝sdk完成支付
     */
    private void goZhiFuBao(final String orderInfo) {
        // payV2 blocks until the payment ends, so it runs on a worker thread, and its result map
        // is posted to mHandler on the main thread.
        Runnable payRunnable = new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity.this);
                // The second argument asks the SDK to show its own loading indicator.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static int SDK_PAY_FLAG = 1001;
    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * looper; the result map in msg.obj is never read, because the server's order status decides
     * the outcome.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                orderStatus();
            }
        }
    };

    private void payWeiXin() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.toast(R.string.network_anomalies);
            return;
        }
        ProgressDialogUtils.showDialog(this);
        PostRequest req = OkGo.<String>post("https://api.example/api/Order/Payment")
                .params("goodsType", goodsType)
                .params("type", "wechat")
                .params("recordId", recordId)
                .params("channels", "1005");
        req.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ProgressDialogUtils.dismssDialog();
                WeiXinRec rec = new Gson().fromJson(response.body(), WeiXinRec.class);
                if (rec.getCode() == 400) {
                    ToastUtil.toast(rec.getMsg());
                } else if (rec.getCode() == 200) {
                    // Saved before WeChat opens, since the result comes back later through onResp.
                    out_trade_no=rec.getData().getOut_trade_no();
                    goToWeiXin(rec.getData());
                }
            }

            @Override
            public void onError(Response<String> response) {
                ProgressDialogUtils.dismssDialog();
                super.onError(response);
            }

            // Copies the server-signed fields into a PayReq unchanged; sendReq opens WeChat, and
            // its result returns as a new intent that reaches onResp through onNewIntent.
            private void goToWeiXin(WeiXinRec.DataBean data) {
                WeiXinRec.DataBean.PayBean pay = data.getPay();
                PayReq req = new PayReq();
                req.appId = pay.getAppid();
                req.partnerId = pay.getPartnerid();
                req.prepayId = pay.getPrepayid();
                req.packageValue = pay.getPackageX();
                req.nonceStr = pay.getNoncestr();
                req.timeStamp = pay.getTimestamp();
                req.sign = pay.getSign();
                api.sendReq(req);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return this newest intent rather than the launch one.
        setIntent(intent);
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every errCode, including a cancel, goes on to orderStatus, so the dialog reflects the
        // server's record rather than the WeChat result.
        if (resp.errCode == 0) {//支付成功
        } else if (resp.errCode == -1) {//支付失败
        } else {//用户取消
        }
        orderStatus();
    }

    private void orderStatus() {
        // An empty order number means no payment request has succeeded yet.
        if (TextUtils.isEmpty(out_trade_no)) return;
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.toast(R.string.network_anomalies);
            return;
        }
        ProgressDialogUtils.showDialog(this);
        PostRequest req = OkGo.<String>post("https://api.example/api/Order/OrderStatus")
                .params("orderNo", out_trade_no);
        req.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ProgressDialogUtils.dismssDialog();
                OrderStatusRec rec = new Gson().fromJson(response.body(), OrderStatusRec.class);
                // The failure dialog has no listener, so the activity stays open and the user can
                // try again.
                if (rec.getCode() == 400) {//支付失败
                    AlertDialogPayResutlUtil.showDialog(WXPayEntryActivity.this, false, null);
                } else if (rec.getCode() == 200) {//支付成功
                    // Copies the new VIP flag and gold balance into the cached token's user info,
                    // updates UserLogic's gold, and saves the token through SharedInfo before the
                    // success dialog shows.
                    OauthTokenRec tokenRec = UserLogic.getOauthTokenRec();
                    tokenRec.getData().getUserinfo().setIs_vip(rec.getData().getUserinfo().getIs_vip());
                    tokenRec.getData().getUserinfo().setUser_gold(rec.getData().getUserinfo().getUser_gold());
                    UserLogic.setGold(rec.getData().getUserinfo().getUser_gold());
                    SharedInfo.getInstance().saveEntity(tokenRec);
                    AlertDialogPayResutlUtil.showDialog(WXPayEntryActivity.this, true, new AlertDialogClickListener() {
                        @Override
                        public void click() {
                            // Closing the success dialog ends the purchase sheet.
                            finish();
                        }
                    });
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
    protected void onDestroy() {
        super.onDestroy();
        // -1 is the value of Activity.RESULT_OK, sent with an empty intent.
        setResult(-1, new Intent());
    }
}
