/*
 * Parses the gift reply into a total count and a list of ListBean rows, each naming one gift with
 * its id, name, count and url. Rows have setters, so code can adjust them after parsing.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

import java.util.List;

/**
 * 收到/送出的礼物：/api/User/GetGold 的返回
 */
public class MyGiftRec {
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
         * Sent separately from the list; nothing here checks it against the sum of gift_num over
         * the rows, and it reads 0 if absent.
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int gift_id;
            private String gift_name;
            /**
             * An int, so it reads 0 when the field is missing.
             */
            private int gift_num;
            private String url;

            public int getGift_id() {
                return gift_id;
            }

            public void setGift_id(int gift_id) {
                this.gift_id = gift_id;
            }

            public String getGift_name() {
                return gift_name;
            }

            public void setGift_name(String gift_name) {
                this.gift_name = gift_name;
            }

            public int getGift_num() {
                return gift_num;
            }

            public void setGift_num(int gift_num) {
                this.gift_num = gift_num;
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
