/*
 * Response of /api/Invite/ApplyStatus: a code, a message, and data with the invite id and its
 * status.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

/**
 * 报名状态：/api/Invite/ApplyStatus 的返回
 */
public class ApplyStatusRec {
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
         * The invite id is an int, while the status is held as a string such as "1".
         */
        private int inviteId;
        // 0 未处理 / 1 已同意 / 2 再考虑
        private String status;

        public int getInviteId() {
            return inviteId;
        }

        public String getStatus() {
            return status;
        }
    }
}
