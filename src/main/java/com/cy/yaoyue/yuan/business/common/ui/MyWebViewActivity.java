/*
 * Web page screen. The toolbar title and the address come from the "title" and "url" intent
 * extras, and the back key steps back through the page's history before it closes the screen.
 */
package com.cy.yaoyue.yuan.business.common.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.views.appbar.ToolBar;

/**
 * 网页：标题栏显示 title，页面内打开 url（协议、隐私、常见问题、活动页等）
 */
@Route(path = "/hnlf/common/myWebView", extras = 1)
public class MyWebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_web_view);
        ToolBar toolBar = findViewById(R.id.toolBar);
        toolBar.setTitle(getIntent().getStringExtra("title"));
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks loading inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // 先在网页里后退
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
