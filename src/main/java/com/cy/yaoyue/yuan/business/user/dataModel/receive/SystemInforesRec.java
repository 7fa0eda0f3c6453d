/*
 * Holds the system-notice reply: code and msg, plus data whose system list has one SystemBean per
 * notice, each with a content and a datetime string. Only the notice items have setters. datetime
 * stays text, and no date parsing happens here.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

import java.util.List;

/**
 * 系统通知：/api/Message/ViewSystem 的返回
 */
public class SystemInforesRec {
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
         * Null unless filled, so check before iterating over the notices.
         */
        private List<SystemBean> system;

        public List<SystemBean> getSystem() {
            return system;
        }

        public static class SystemBean {
            private String content;
            private String datetime;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getDatetime() {
                return datetime;
            }

            public void setDatetime(String datetime) {
                this.datetime = datetime;
            }
        }
    }
}
