/*
 * Holds the report-type list response: a result code, a message, and entries that pair an id with
 * display text. With no setters, only a reflective JSON parser can fill it.
 */
package com.cy.yaoyue.bean;

import java.util.List;

/**
 * 举报类型：GET /api/User/Inform 的返回
 */
public class InFormBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One report type; id identifies it and content is its display text.
     */
    public static class DataBean {
        private int id;
        private String content;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }
}
