/*
 * Read-only response code and message; with no setters the fields keep 0 and null unless they are
 * filled reflectively.
 */
package com.cy.yaoyue.yuan.network.entity;

/**
 * 接口通用返回：code / msg
 */
public class HttpResult {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
