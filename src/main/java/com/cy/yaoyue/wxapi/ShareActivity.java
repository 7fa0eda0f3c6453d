/*
 * Shows an invite-friends web page and lets the user share an invite link to WeChat or QQ.
 * onCreate sets up the WeChat and QQ SDK handles, loads the page, and posts a request for the
 * link, which goes into shareUrl when the server answers with code 200. After each page load, a
 * script wires every HTML button to the JavaScript bridge named buttonlistener. The bridge's
 * share() opens a bottom sheet of five share targets on the UI thread. Each target builds a WeChat
 * request or a QQ bundle from shareUrl, and QQ results come back through onActivityResult to one
 * shared listener that shows a toast.
 */
package com.cy.yaoyue.wxapi;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.ShareRec;
import com.cy.yaoyue.yuan.network.utils.NetworkUtil;
import com.cy.yaoyue.yuan.tools.utils.BitmapUtil;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.appbar.ToolBar;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import im.delight.android.webview.AdvancedWebView;

import java.util.ArrayList;

/**
 * 备注：邀请好友页面
 */
@Route(path = "/hnlf/user/share", extras = 1)
public class ShareActivity extends BaseActivity {
    private ToolBar toolBar;
    private AdvancedWebView webView;
    /**
     * Stays null until the invite request succeeds; ShareYaoYue checks it before showing the
     * sheet.
     */
    private String shareUrl;//分享的链接
    /**
     * WeChat API handle, created and registered in onCreate and used by share() to send requests.
     */
    private IWXAPI api;
    /**
     * QQ SDK instance, created in onCreate and used by shareQQ.
     */
    private Tencent mTencent;


    /**
     * 自定义函数，QQ分享会后的回调接口
     */
    private IUiListener shareListener = new IUiListener() {
        // This one listener serves both QQ friend and Qzone shares, passed in shareQQ and again in
        // onActivityResult.
        @Override
        public void onComplete(Object o) {
            ToastUtil.toast("分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtil.toast("分享失败");
        }

        @Override
        public void onCancel() {
            ToastUtil.toast("分享取消");
        }
    };


    /**
     * The SDK handles are built before initView loads the page, because the page's buttons lead to
     * share paths that use api and mTencent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // IWXAPI 是第三方app和微信通信的openapi接口
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // 将该app注册到微信
        api.registerApp("YOUR_WX_APP_ID");
        //第一个参数为应用的appID,第二个参数为应用的Context
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        initView();
        initData();
    }

    private void initView() {
        toolBar = findViewById(R.id.toolBar);
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
                addImageClickListner();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageStarted(view, url, favicon);
            }
        });
        // Exposes this activity's @JavascriptInterface methods, here share(), to page scripts as
        // window.buttonlistener, the name the injected script calls.
        webView.addJavascriptInterface(this, "buttonlistener");
        WebSettings mWebSettings = webView.getSettings();

        //支持缩放
        mWebSettings.setSupportZoom(true);
        //启用内置缩放装置
        mWebSettings.setBuiltInZoomControls(true);
        //隐藏原生的缩放控件
        mWebSettings.setDisplayZoomControls(false);
        //自适应屏幕
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUserAgentString("Android");//设置用户代理
        // Adds the invite page's own host to AdvancedWebView's permitted hostnames.
        webView.addPermittedHostname(Uri.parse("http://app.example").getHost());
        webView.loadUrl("http://app.example/net/yaoqing");
    }

    private void initData() {
        if(!NetworkUtil.isNetAvailable(this)){
            finish();
        }
        // The progress dialog is dismissed in both onSuccess and onError, so either outcome clears
        // it.
        ProgressDialogUtils.showDialog(this);
        OkGo.<String>post("https://app.example/api/User/InviteFriends")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        // The body is parsed as ShareRec. Code 200 stores the link, 400 shows the
                        // server message or a fallback toast, and any other code leaves shareUrl
                        // as it was.
                        ShareRec rec = new Gson().fromJson(response.body(), ShareRec.class);
                        if(rec.getCode()==200){
                            shareUrl = rec.getData().getUrl();
                        }else if(rec.getCode()==400){
                            if(!TextUtil.isEmpty(rec.getMsg())){
                                ToastUtil.toast(rec.getMsg());
                            }else{
                                ToastUtil.toast("未获取到分享链接");
                            }
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        ToastUtil.toast("未获取到分享链接");
                        super.onError(response);
                    }
                });
    }

    @JavascriptInterface
    public void share() {
        // 网页按钮经 JavaScript 桥在后台线程调用，分享弹窗回到主线程上建
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareYaoYue();
            }
        });
    }

    /**
     * Builds a javascript: URL that runs once in the current page and sets onclick on every button
     * element present at that moment. Buttons added later are not hooked.
     */
    private void addImageClickListner() {
        String  javascript = (
                "javascript:(function(){"
                        + "var objs = document.getElementsByTagName(\"button\");"
                        + "for(var i=0;i<objs.length;i++){"
                        + "  objs[i].onclick=function(){"
                        + "        window.buttonlistener.share();"
                        + "  }"
                        + "}"
                        + "})()"
        );
        // Loading a javascript: URL runs the script inside the current document instead of
        // navigating away.
        webView.loadUrl(javascript);
    }

    /**
     * Reached from the bridge. With no link yet it only shows a toast. Otherwise it builds a
     * dialog with five share targets and a cancel row, and each target shares shareUrl, logs an
     * analytics event and closes the dialog.
     */
    public void ShareYaoYue() {
        if (TextUtils.isEmpty(shareUrl)) {
            ToastUtil.toast("未获取到分享链接");
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.layout_share_view, null);
        Dialog dialog = new Dialog(this, R.style.common_dialogY);
        dialog.setContentView(view);
        RelativeLayout mWeixin = view.findViewById(R.id.view_share_weixin);
        RelativeLayout mPengyou = view.findViewById(R.id.view_share_pengyou);
        RelativeLayout mWeixinFav = view.findViewById(R.id.view_share_wechat_fav);
        RelativeLayout mQQ = view.findViewById(R.id.view_share_qq);
        RelativeLayout mQzone = view.findViewById(R.id.view_share_qzone);
        RelativeLayout cancelTv = view.findViewById(R.id.share_cancel_rl);
        // WeChat targets pass type 0, 1 and 2 for the session, timeline and favorite scenes; QQ
        // targets pass 0 for a friend and 1 for Qzone.
        mWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(0, shareUrl);
                // Logs the event id "share" with the target as its label, after the share call has
                // been started.
                MobclickAgent.onEvent(ShareActivity.this, "share", "wechatFriend");
                dialog.dismiss();
            }
        });
        mPengyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(1, shareUrl);
                MobclickAgent.onEvent(ShareActivity.this, "share", "wechatRound");
                dialog.dismiss();
            }
        });
        mWeixinFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(2, shareUrl);
                MobclickAgent.onEvent(ShareActivity.this, "share", "wechatFavorite");
                dialog.dismiss();
            }
        });
        mQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareQQ(0, shareUrl);
                MobclickAgent.onEvent(ShareActivity.this, "share", "qqFriend");
                dialog.dismiss();
            }
        });
        mQzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareQQ(1, shareUrl);
                MobclickAgent.onEvent(ShareActivity.this, "share", "qqRound");
                dialog.dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The window attributes are set after show(), so the sheet spans the full width and sits
        // at the bottom with the decor padding removed.
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM;  //设置重力
        window.setAttributes(wl);
    }


    /**
     * 调转qq分享页面
     */
    private void shareQQ(int type, String mShareUrl) {
        // Both branches use req_type 1 and the same title, summary, target URL and app name. The
        // friend share takes imageUrl as one string, while Qzone takes it as a string list.
        if (type == 0) {
            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", "附近约");
            params.putString("summary", "三分钟时光，遇上对的人");
            params.putString("targetUrl", mShareUrl);
            params.putString("imageUrl", "http://static.example/share2.png");
            params.putString("appName", "附近约");
            mTencent.shareToQQ(this, params, shareListener);
        } else {
            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", "附近约");
            params.putString("summary", "三分钟时光，遇上对的人");
            params.putString("targetUrl", mShareUrl);
            ArrayList<String> list = new ArrayList<>();
            list.add("http://static.example/share2.png");
            params.putStringArrayList("imageUrl", list);
            params.putString("appName", "附近约");
            mTencent.shareToQzone(this, params, shareListener);
        }
    }

    /**
     * 调转微信分享页面
     *
     * @param type 分享的类型（0-微信 1-朋友圈 2-微信收藏）
     */
    private void share(int type, String mShareUrl) {
        // The link is wrapped as a webpage object with a fixed title and description. The
        // thumbnail is the launcher icon scaled to 100 by 100 pixels.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = mShareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "附近约";
        msg.description = "三分钟时光，遇上对的人";
        Bitmap bmp = BitmapUtil.readBitmap(this, R.mipmap.ic_launcher);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
        msg.setThumbImage(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // A type other than 0, 1 or 2 leaves scene unset on the request.
        if (type == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (type == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;

        } else if (type == 2) {
            req.scene = SendMessageToWX.Req.WXSceneFavorite;

        }
        api.sendReq(req);
    }

    /**
     * Makes a transaction id by appending the current time in milliseconds to the type; for
     * example, "webpage" at time 12345 gives "webpage12345". A null type yields the time alone.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * QQ reports share results through this activity's onActivityResult. Both SDK calls forward
     * them to shareListener before the base class handles the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        /**分享回调*/
        Tencent.onActivityResultData(requestCode, resultCode, intent, shareListener);
        Tencent.handleResultData(intent, shareListener);
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
