/*
 * Integer route extras; LoginInterceptor requires login for routes marked EXTRA_LOGIN.
 */
package com.cy.yaoyue.yuan.business.router;

public class RouterExtras {
    // extra的公共参数
    public static final int EXTRA_COMMON = 1;
    //需要登录后跳转的页面
    public static final int EXTRA_LOGIN = 2;
}
