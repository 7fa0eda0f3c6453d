/*
 * ARouter interceptor that gates routes whose extra equals EXTRA_LOGIN on UserLogic.isLand(). When
 * that is false, the login page is opened and the original navigation is interrupted; every other
 * route passes straight through.
 */
package com.cy.yaoyue.yuan.business.router.interceptor;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.yuan.business.router.RouterExtras;
import com.cy.yaoyue.yuan.business.router.RouterUrl;
import com.cy.yaoyue.yuan.business.user.UserLogic;

/**
 * Lower priority values run earlier among ARouter interceptors.
 */
@Interceptor(priority = 1)
public class LoginInterceptor implements IInterceptor {

    @Override
    public void init(Context context) {
    }


    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if(RouterExtras.EXTRA_LOGIN == postcard.getExtra()){
            //拦截需要登录的页面跳转
            if(UserLogic.isLand()){
                callback.onContinue(postcard);
            }else{
                ARouter.getInstance().build(RouterUrl.USER_LOGIN).navigation();
                // Each branch calls exactly one callback method; otherwise the navigation would
                // wait until ARouter's interceptor timeout.
                callback.onInterrupt(null);
            }
        }else{ //不需要拦截，直接跳转
            callback.onContinue(postcard);
        }
    }
}
