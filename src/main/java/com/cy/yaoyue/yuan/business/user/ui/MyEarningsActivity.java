/*
 * Opens the earnings screen through its router path and sets its layout; it adds nothing else
 * beyond the base activity.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cy.yaoyue.R;
import com.cy.yaoyue.ui.BaseActivity;

/**
 * @main: 我的收益
 */
@Route(path = "/hnlf/user/myEarnings", extras = 1)
public class MyEarningsActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_earnings);
    }
}
