/*
 * Parses the check reply into a status string and a time string under data, both read only through
 * getters.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

/**
 * 阅后即焚检查：/api/User/CheckBurn 的返回
 */
public class ReadBurnCheckRec {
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
        // 0 可查看
        private String status;
        // 调用方用 Integer.valueOf 转换
        private String time;

        public String getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }
    }
}
