/*
 * Models a response whose data holds the user's wallet and a list of gifts. Each gift has an id,
 * name, price, discounted price, discount flag and image url. Callers read
 * getData().getUserWallet().getUser_gold() for the balance and getGift() for the list. GiftBean
 * has a setter for every field, so a gift entry can be built or changed locally, while the wallet
 * stays read-only.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

import java.util.List;

/**
 * 礼物列表与金币余额：/api/Order/GiftUserInfo 的返回
 */
public class GoldListRec {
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
        private UserWalletBean userWallet;
        private List<GiftBean> gift;

        public UserWalletBean getUserWallet() {
            return userWallet;
        }

        public List<GiftBean> getGift() {
            return gift;
        }

        public static class UserWalletBean {
            /**
             * The balance is a String, so checking whether a gift is affordable means parsing both
             * values; compared as text, "100" sorts before "20".
             */
            private String user_gold;

            public String getUser_gold() {
                return user_gold;
            }
        }

        /**
         * Prices and the discount flag are Strings, so any price math or flag test needs parsing
         * or equals.
         */
        public static class GiftBean {
            private int id;
            private String gift_name;
            private String gift_price;
            private String gift_dis_price;
            private String is_dis;
            private String url;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getGift_name() {
                return gift_name;
            }

            public void setGift_name(String gift_name) {
                this.gift_name = gift_name;
            }

            public String getGift_price() {
                return gift_price;
            }

            public void setGift_price(String gift_price) {
                this.gift_price = gift_price;
            }

            public String getGift_dis_price() {
                return gift_dis_price;
            }

            public void setGift_dis_price(String gift_dis_price) {
                this.gift_dis_price = gift_dis_price;
            }

            public String getIs_dis() {
                return is_dis;
            }

            public void setIs_dis(String is_dis) {
                this.is_dis = is_dis;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
