/*
 * Response of /api/Av/AudioDeduction: a code, a message, and data with the gold left and an int
 * status.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

/**
 * 语音通话扣费：/api/Av/AudioDeduction 的返回
 */
public class AudioDeductionRec {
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
        /**
         * The remaining balance is a string, unlike the int status below it.
         */
        private String user_gold;
        // 1 正常 / 2 余额不多 / 3 金币不足
        private int status;

        public String getUser_gold() {
            return user_gold;
        }

        public int getStatus() {
            return status;
        }
    }
}
