/*
 * Abstract base for the image-picker screens. onCreate sets the subclass's layout and then calls
 * init, so views looked up in init already exist.
 */
package com.cy.yaoyue.yuan.business.selectimage.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 选图模块页面的基类：子类给出布局，再在 init 里取控件
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        init();
    }

    protected abstract int getLayoutId();

    protected abstract void init();
}
