/*
 * Place-detail screen that shows a page for a location and lets the user pick that location. The
 * incoming extras are content (the title and the returned name), path (the address text and the
 * returned detailedAddress), url, lat and lon. Tapping btn_submit copies these into a result
 * intent with RESULT_OK and finishes. Leaving the screen any other way sends nothing back.
 */
package com.cy.yaoyue.yuan.business.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.views.appbar.ToolBar;

/**
 * 地点详情：标题为地点名 content，页面打开 url，底部是地址 path；
 * 点“选这里”把地点（name、lat、lon、detailedAddress）作为结果返回
 */
@Route(path = "/hnlf/common/webView", extras = 1)
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Kept final so the click listener reads the same extras when it builds the result.
        final Intent data = getIntent();
        ToolBar toolBar = findViewById(R.id.toolBar);
        toolBar.setTitle(data.getStringExtra("content"));
        ((TextView) findViewById(R.id.tv_address)).setText(data.getStringExtra("path"));
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(data.getStringExtra("url"));
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("name", data.getStringExtra("content"));
                // A missing coordinate is returned as 0.
                intent.putExtra("lat", data.getDoubleExtra("lat", 0));
                intent.putExtra("lon", data.getDoubleExtra("lon", 0));
                intent.putExtra("detailedAddress", data.getStringExtra("path"));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
