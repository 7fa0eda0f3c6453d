/*
 * Base page: after super.onCreate it injects ARouter extras and registers itself with
 * ActivityManager, and on destroy it unregisters before calling super.
 */
package com.cy.yaoyue.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.yuan.business.user.ActivityManager;

/**
 * 页面基类：注入 ARouter 参数，返回键，记入 ActivityManager 以便退出登录时关闭
 */
public class BaseActivity extends AppCompatActivity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Runs before the subclass's own onCreate continues, so injected fields are already set
        // when the subclass uses them.
        ARouter.getInstance().inject(this);
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Meant for a layout onClick attribute, which is why it takes a View.
     */
    public void back(View view) {
        finish();
    }
}
