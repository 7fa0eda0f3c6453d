/*
 * Read-only model of the home-page popup response. is_show decides whether a popup appears.
 * activity_type decides which of the three beans it reads: vip, gold or url. All three beans can
 * arrive in one response, and the ones not chosen are simply ignored. Flags and prices are
 * Strings, so compare them with equals and parse them before any arithmetic.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

/**
 * 首页活动弹窗：/api/Index/VipPopout 的返回
 */
public class VipPopoutRec {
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
        // 0 不弹 / 1 弹
        private String is_show;
        // 1 VIP / 2 金币 / 其它 网页
        private String activity_type;
        /**
         * Only vip, gold or url is meant to be read for a given activity_type; the others may be
         * null.
         */
        private VipBean vip;
        private GoldBean gold;
        private UrlBean url;

        public String getIs_show() {
            return is_show;
        }

        public String getActivity_type() {
            return activity_type;
        }

        public VipBean getVip() {
            return vip;
        }

        public GoldBean getGold() {
            return gold;
        }

        public UrlBean getUrl() {
            return url;
        }

        /**
         * The VIP offer shown when activity_type is "1". The title, url and button text are shared
         * with the other two beans. id is the only int field; prices, gift amounts and flags such
         * as is_give and is_special are Strings and must be parsed or compared with equals.
         */
        public static class VipBean {
            private String activity_title;
            private String activity_url;
            private String activity_button;
            private int id;
            private String vip_price;
            private String vip_or_price;
            private String act_type;
            private String give_gold;
            private String is_give;
            private String vip_type;
            private String min_price;
            private String is_special;
            /**
             * special_text and special_color_text are separate Strings, so a view can style the
             * colored part apart from the rest.
             */
            private String special_text;
            private String special_color_text;

            public String getActivity_title() {
                return activity_title;
            }

            public String getActivity_url() {
                return activity_url;
            }

            public String getActivity_button() {
                return activity_button;
            }

            public int getId() {
                return id;
            }

            public String getVip_price() {
                return vip_price;
            }

            public String getVip_or_price() {
                return vip_or_price;
            }

            public String getAct_type() {
                return act_type;
            }

            public String getGive_gold() {
                return give_gold;
            }

            public String getIs_give() {
                return is_give;
            }

            public String getVip_type() {
                return vip_type;
            }

            public String getMin_price() {
                return min_price;
            }

            public String getIs_special() {
                return is_special;
            }

            public String getSpecial_text() {
                return special_text;
            }

            public String getSpecial_color_text() {
                return special_color_text;
            }
        }

        /**
         * The gold offer shown when activity_type is "2". It has the same title, url and button
         * trio as the VIP bean. given_type, give_gold, give_vip and give_vip_type describe what is
         * given with the purchase, and gold_num and gold_price describe the pack itself. All of
         * these are Strings.
         */
        public static class GoldBean {
            private String activity_title;
            private String activity_url;
            private String activity_button;
            private int id;
            private String given_type;
            private String give_gold;
            private String give_vip;
            private String give_vip_type;
            private String gold_num;
            private String gold_price;

            public String getActivity_title() {
                return activity_title;
            }

            public String getActivity_url() {
                return activity_url;
            }

            public String getActivity_button() {
                return activity_button;
            }

            public int getId() {
                return id;
            }

            public String getGiven_type() {
                return given_type;
            }

            public String getGive_gold() {
                return give_gold;
            }

            public String getGive_vip() {
                return give_vip;
            }

            public String getGive_vip_type() {
                return give_vip_type;
            }

            public String getGold_num() {
                return gold_num;
            }

            public String getGold_price() {
                return gold_price;
            }
        }

        /**
         * The web offer used for any other activity_type. Besides the shared trio, url holds the
         * page address as given by the server.
         */
        public static class UrlBean {
            private String activity_title;
            private String activity_url;
            private String activity_button;
            private String url;

            public String getActivity_title() {
                return activity_title;
            }

            public String getActivity_url() {
                return activity_url;
            }

            public String getActivity_button() {
                return activity_button;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
