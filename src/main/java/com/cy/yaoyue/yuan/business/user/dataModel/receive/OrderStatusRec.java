/*
 * Parses the order-status reply, which returns only an is_vip int and a user_gold String under
 * data.userinfo, read through getters only.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

/**
 * 订单状态：/api/Order/OrderStatus 的返回
 */
public class OrderStatusRec {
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
        private UserinfoBean userinfo;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public static class UserinfoBean {
            private int is_vip;
            /**
             * Same name and String type as in OauthTokenRec, so the value can be copied across
             * with setUser_gold without conversion.
             */
            private String user_gold;

            public int getIs_vip() {
                return is_vip;
            }

            public String getUser_gold() {
                return user_gold;
            }
        }
    }
}
