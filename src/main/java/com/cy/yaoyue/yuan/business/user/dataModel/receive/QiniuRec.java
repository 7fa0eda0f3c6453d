/*
 * Parses the upload-credential reply, whose payload is a single token string at data.token; either
 * level is null if the reply leaves it out.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

/**
 * 七牛上传凭证：/api/Qiniu/GetToken 的返回
 */
public class QiniuRec {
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
        private String token;

        public String getToken() {
            return token;
        }
    }
}
