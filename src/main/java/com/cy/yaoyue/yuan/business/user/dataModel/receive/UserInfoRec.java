/*
 * Read-only model of the user-info response. It holds a status code, a message and a nested
 * DataBean with the user's id, nickname, url and bio. There are no setters or constructors, so the
 * fields are filled only by reflective deserialization, and any field missing from the response
 * stays 0 or null.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

/**
 * 环信用户名对应的资料：/api/User/GetUserInfo 的返回
 */
public class UserInfoRec {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Can be null when the response has no data object, so check it before reading DataBean
     * fields.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int user_id;
        private String nickname;
        private String url;
        private String bio;

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUrl() {
            return url;
        }

        public String getBio() {
            return bio;
        }
    }
}
