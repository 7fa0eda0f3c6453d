package com.cy.yaoyue.ui;

/**
 * LoginActivity 的 register / serviceCheck 入口所指页面。账号在首次短信登录时由服务器创建，
 * 登录页不提供这个入口，页面本身没有内容。
 */
public class RegisterActivity extends BaseActivity {
}
