/*
 * Shows the user-detail layout for a route that carries the user id as the "id" extra.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;

@Route(path = "/hnlf/user/UserDetail",extras = 1)
public class UserDetailActivity extends BaseActivity {

    /**
     * Set by the ARouter injector from the "id" intent extra, once that injector runs.
     */
    @Autowired(name = "id")
    int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
    }
}
