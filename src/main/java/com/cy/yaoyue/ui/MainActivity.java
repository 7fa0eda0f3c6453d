package com.cy.yaoyue.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 主页面（/hnlf/main）
 */
@Route(path = "/hnlf/main")
public class MainActivity extends BaseActivity {
    // 账号在别处登录
    public boolean isConflict = false;
    // 账号被移除
    private boolean isCurrentAccountRemoved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public boolean getCurrentAccountRemoved() {
        return isCurrentAccountRemoved;
    }
}
