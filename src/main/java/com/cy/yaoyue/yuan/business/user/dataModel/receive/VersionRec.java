/*
 * Read-only model of the version-check response: a status envelope plus a DataBean giving the
 * download url and an enforce flag, filled only by reflective deserialization.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

/**
 * 版本检查：/api/Validate/CheckVersion 的返回
 */
public class VersionRec {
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
        private String downloadurl;
        /**
         * An int, so it reads as 0 when the response omits it.
         */
        private int enforce;

        public String getDownloadurl() {
            return downloadurl;
        }

        public int getEnforce() {
            return enforce;
        }
    }
}
