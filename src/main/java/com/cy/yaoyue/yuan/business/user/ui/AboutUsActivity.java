/*
 * Shows a static about-us layout and reports page start and end to Umeng analytics, keyed by this
 * class's canonical name, on resume and pause.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.umeng.analytics.MobclickAgent;

@Route(path = "/hnlf/user/about_us", extras = 1)
public class AboutUsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each onPageStart here is matched by the onPageEnd in onPause under the same name, so the
        // page time is measured per visible stretch.
        MobclickAgent.onPageStart(getClass().getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getCanonicalName());
    }
}
