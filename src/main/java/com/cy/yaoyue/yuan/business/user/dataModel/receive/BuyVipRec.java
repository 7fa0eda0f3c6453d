/*
 * Models a response with a status code, a message and a data block; the data block holds the
 * current user's VIP summary, a numpeo string and a list of VIP plans. Callers read code and msg
 * first, then go through getData() to getUser() or getVip(). Each getter returns the stored
 * reference, so a null data, user or vip list reaches the caller unchanged. Only VipBean has
 * setters and implements Serializable, so a single plan can be changed or serialized apart from
 * the rest of the response.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

import java.io.Serializable;
import java.util.List;

/**
 * VIP 套餐：/api/Order/VipList 的返回
 */
public class BuyVipRec {
    /**
     * An int, so it reads 0 when never assigned.
     */
    private int code;
    private String msg;
    /**
     * Null when never assigned, so callers must check it before chaining into getData().getVip().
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
        private UserBean user;
        private String numpeo;
        private List<VipBean> vip;

        public UserBean getUser() {
            return user;
        }

        public String getNumpeo() {
            return numpeo;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it change this
         * object.
         */
        public List<VipBean> getVip() {
            return vip;
        }

        public static class UserBean {
            private String url;
            private String nickname;
            /**
             * An int here, so an unset value reads 0 rather than null, unlike the String flags
             * elsewhere in this response.
             */
            private int is_vip;
            private String end_vip;

            public String getUrl() {
                return url;
            }

            public String getNickname() {
                return nickname;
            }

            public int getIs_vip() {
                return is_vip;
            }

            public String getEnd_vip() {
                return end_vip;
            }
        }

        /**
         * Every field is an int or a String, both serializable, so Java serialization works
         * without extra code.
         */
        public static class VipBean implements Serializable {
            private int id;
            private String act_type;
            private String is_special;
            private String special_text;
            private String special_color_text;
            /**
             * Prices are Strings, so comparing or adding them needs parsing first; compared as
             * text, "10" sorts before "9.9".
             */
            private String vip_price;
            private String vip_or_price;
            private String min_price;
            private String vip_type;
            private String is_give;
            private String give_gold;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getAct_type() {
                return act_type;
            }

            public void setAct_type(String act_type) {
                this.act_type = act_type;
            }

            public String getIs_special() {
                return is_special;
            }

            public void setIs_special(String is_special) {
                this.is_special = is_special;
            }

            public String getSpecial_text() {
                return special_text;
            }

            public void setSpecial_text(String special_text) {
                this.special_text = special_text;
            }

            public String getSpecial_color_text() {
                return special_color_text;
            }

            public void setSpecial_color_text(String special_color_text) {
                this.special_color_text = special_color_text;
            }

            public String getVip_price() {
                return vip_price;
            }

            public void setVip_price(String vip_price) {
                this.vip_price = vip_price;
            }

            public String getVip_or_price() {
                return vip_or_price;
            }

            public void setVip_or_price(String vip_or_price) {
                this.vip_or_price = vip_or_price;
            }

            public String getMin_price() {
                return min_price;
            }

            public void setMin_price(String min_price) {
                this.min_price = min_price;
            }

            public String getVip_type() {
                return vip_type;
            }

            public void setVip_type(String vip_type) {
                this.vip_type = vip_type;
            }

            public String getIs_give() {
                return is_give;
            }

            public void setIs_give(String is_give) {
                this.is_give = is_give;
            }

            public String getGive_gold() {
                return give_gold;
            }

            public void setGive_gold(String give_gold) {
                this.give_gold = give_gold;
            }
        }
    }
}
