/*
 * Response of /api/Order/GoldList: a code, a message, and data holding the buyer's profile summary
 * and the list of gold packages. Only GoldBean has setters and is Serializable, so a single
 * package can be placed in an Intent or Bundle on its own.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

import java.io.Serializable;
import java.util.List;

/**
 * 金币套餐：/api/Order/GoldList 的返回
 */
public class BuyGoldRec {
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

    /**
     * Two parts: the user's summary and the packages on offer.
     */
    public static class DataBean {
        private UserBean user;
        private List<GoldBean> gold;

        public UserBean getUser() {
            return user;
        }

        public List<GoldBean> getGold() {
            return gold;
        }

        /**
         * Profile summary. is_vip is an int, while the balance is a string.
         */
        public static class UserBean {
            private String url;
            private String nickname;
            private int is_vip;
            private String user_gold;

            public String getUrl() {
                return url;
            }

            public String getNickname() {
                return nickname;
            }

            public int getIs_vip() {
                return is_vip;
            }

            public String getUser_gold() {
                return user_gold;
            }
        }

        /**
         * Serializable lets one package travel between pages as an extra. Every field it adds must
         * also be serializable, which the current ints and strings are.
         */
        public static class GoldBean implements Serializable {
            private int id;
            private String gold_type;
            /**
             * Counts and prices are all strings, so parse them before doing arithmetic.
             */
            private String gold_num;
            private String gold_price;
            // 1 送金币 / 2 送VIP / 3 都送
            private String given_type;
            /**
             * The give_ fields are held as strings and are read alongside the value of given_type.
             */
            private String give_gold;
            private String give_vip;
            private String give_vip_type;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getGold_type() {
                return gold_type;
            }

            public void setGold_type(String gold_type) {
                this.gold_type = gold_type;
            }

            public String getGold_num() {
                return gold_num;
            }

            public void setGold_num(String gold_num) {
                this.gold_num = gold_num;
            }

            public String getGold_price() {
                return gold_price;
            }

            public void setGold_price(String gold_price) {
                this.gold_price = gold_price;
            }

            public String getGiven_type() {
                return given_type;
            }

            public void setGiven_type(String given_type) {
                this.given_type = given_type;
            }

            public String getGive_gold() {
                return give_gold;
            }

            public void setGive_gold(String give_gold) {
                this.give_gold = give_gold;
            }

            public String getGive_vip() {
                return give_vip;
            }

            public void setGive_vip(String give_vip) {
                this.give_vip = give_vip;
            }

            public String getGive_vip_type() {
                return give_vip_type;
            }

            public void setGive_vip_type(String give_vip_type) {
                this.give_vip_type = give_vip_type;
            }
        }
    }
}
