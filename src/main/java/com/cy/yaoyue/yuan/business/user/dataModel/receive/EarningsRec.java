/*
 * Models a response whose data holds a list of earning entries. Each entry names the other user by
 * id, avatar, name and VIP flag, and gives a time and an amount. Callers walk getData().getList();
 * every member is read-only.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

import java.util.List;

/**
 * 收益列表：/api/User/UserEarnings 的返回
 */
public class EarningsRec {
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int user_id;
            private String url;
            private String nickname;
            private String is_vip;
            // 0 女
            private int gender;
            private String time;
            /**
             * The amount is a String, so totals need parsing; joined as text, "1.5" and "2" give
             * "1.52", not 3.5.
             */
            private String money;

            public int getUser_id() {
                return user_id;
            }

            public String getUrl() {
                return url;
            }

            public String getNickname() {
                return nickname;
            }

            public String getIs_vip() {
                return is_vip;
            }

            public int getGender() {
                return gender;
            }

            public String getTime() {
                return time;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
