/*
 * Parses the user's own invite list. Each ListBean has an invite id, a theme id and name, a time
 * string and a status string, and every field has a setter for edits after parsing.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

import java.util.List;

/**
 * 我的邀约：/api/User/UserInvite 的返回
 */
public class MyInvitationRec {
    private int code;
    private String msg;
    /**
     * Null if data is absent, so check it before calling getList().
     */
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int invite_id;
            // 4 相亲
            private int theme_id;
            private String theme_name;
            private String time;
            // 0 未读 / 1 已同意 / 其它 再考虑
            private String status;

            public int getInvite_id() {
                return invite_id;
            }

            public void setInvite_id(int invite_id) {
                this.invite_id = invite_id;
            }

            public int getTheme_id() {
                return theme_id;
            }

            public void setTheme_id(int theme_id) {
                this.theme_id = theme_id;
            }

            public String getTheme_name() {
                return theme_name;
            }

            public void setTheme_name(String theme_name) {
                this.theme_name = theme_name;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
