/*
 * Global ARouter degrade service: when a navigation finds no matching route and no
 * NavigationCallback was passed, ARouter calls onLost, which here only shows a "page does not
 * exist" toast.
 */
package com.cy.yaoyue.yuan.business.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.cy.yaoyue.yuan.business.router.RouterUrl;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;

@Route(path = RouterUrl.DEGRADE)
public class DegradeServiceImpl implements DegradeService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void onLost(Context context, Postcard postcard) {
        ToastUtil.toast("页面不存在，敬请期待");
    }
}
