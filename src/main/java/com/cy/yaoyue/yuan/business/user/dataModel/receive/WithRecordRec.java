/*
 * List model of the withdrawal-record response. Its shape is a status envelope, then data, then an
 * info list of records, each with an id, creation time, notes, status and amount. Records have
 * setters, so a row can be updated in place.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

import java.util.List;

/**
 * 提现记录：/api/User/WithRecord 的返回
 */
public class WithRecordRec {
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
         * Null when absent, so check it as well as testing for empty.
         */
        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {
            private int id;
            private String createtime;
            private String notes;
            // 1 已到账 / 2 失败 / 其它 处理中
            private String status;
            /**
             * The amount is a String for display; parse it before summing.
             */
            private String tith_about_money;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getNotes() {
                return notes;
            }

            public void setNotes(String notes) {
                this.notes = notes;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getTith_about_money() {
                return tith_about_money;
            }

            public void setTith_about_money(String tith_about_money) {
                this.tith_about_money = tith_about_money;
            }
        }
    }
}
