/*
 * Holds the invite-link reply: code and msg, plus data with a single url string, all exposed
 * through getters only.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

/**
 * 邀请链接：/api/User/InviteFriends 的返回
 */
public class ShareRec {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
