/*
 * Holds the gift-sending reply: code and msg, plus data whose only field, user_gold, is kept as a
 * String. Every member is a getter, so nothing here changes the values.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

/**
 * 赠送礼物：/api/Message/SendPresents、/api/Av/SendPresents 的返回
 */
public class SendPresentsRec {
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
        private String user_gold;

        public String getUser_gold() {
            return user_gold;
        }
    }
}
