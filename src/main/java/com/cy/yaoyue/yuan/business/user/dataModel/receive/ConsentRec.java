/*
 * Models a response whose data carries one int status; callers read getData().getIs_status() and
 * branch on the codes noted beside that field.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

/**
 * 处理报名：/api/Invite/Consent 的返回
 */
public class ConsentRec {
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
        // 1 完成 / 2 询问追加礼物 / 3 金币不足
        private int is_status;

        public int getIs_status() {
            return is_status;
        }
    }
}
