/*
 * Base class for app pages. After super.onCreate it fills ARouter-injected fields, registers the
 * page with ActivityManager, and makes the status bar transparent with content laid out beneath
 * it. onDestroy unregisters the page, and permission results are forwarded to PermissionHelper.
 */
package com.cy.yaoyue.yuan.basic;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.yuan.business.user.ActivityManager;
import com.cy.yaoyue.yuan.business.utils.permission.PermissionHelper;

/**
 * 页面基类：注入路由参数，透明状态栏（内容从屏幕顶端开始，ToolBar 自带状态栏高度的留白），
 * 记入 ActivityManager 以便退出登录时关闭
 */
public class BaseActivity extends AppCompatActivity {

    /** 状态栏用深色文字图标（浅色页面顶部）；顶部是深色图片的页面在 super.onCreate 前设为 false */
    protected boolean isDark = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        ActivityManager.getInstance().addActivity(this);
        // The translucent flag must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set,
        // otherwise setStatusBarColor has no effect.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN draws content under the status bar, and LAYOUT_STABLE keeps the insets
        // reported to the layout steady when the bars change.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // 深色状态栏文字 API 23 起才有
        if (isDark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // isDark is read during this method, so a subclass must change it before this method runs.
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so ActivityManager.exit no longer sees this page.
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
