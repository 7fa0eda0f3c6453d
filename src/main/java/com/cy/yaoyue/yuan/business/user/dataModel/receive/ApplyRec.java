/*
 * Response of /api/Invite/Apply. Its data carries only the new apply_id, held as a string.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

/**
 * 报名邀约：/api/Invite/Apply 的返回
 */
public class ApplyRec {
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
        private String apply_id;

        public String getApply_id() {
            return apply_id;
        }
    }
}
