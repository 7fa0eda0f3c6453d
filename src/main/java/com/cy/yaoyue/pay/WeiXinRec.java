/*
 * Holds the WeChat Pay order response: code, message, and a data block with the trade number plus
 * the parameter set for the client pay request. Fields take the JSON key names, apart from the one
 * renamed below.
 */
package com.cy.yaoyue.pay;

import com.google.gson.annotations.SerializedName;

/**
 * 微信下单：/api/Order/Payment（type wechat）的返回
 */
public class WeiXinRec {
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
        private String out_trade_no;
        private PayBean pay;

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public PayBean getPay() {
            return pay;
        }

        /**
         * The client-side pay parameters, all kept as strings, timestamp included.
         */
        public static class PayBean {
            private String appid;
            private String partnerid;
            private String prepayid;
            /**
             * "package" is a Java keyword, so the field is named packageX and Gson maps the JSON
             * key to it through SerializedName.
             */
            @SerializedName("package")
            private String packageX;
            private String noncestr;
            private String timestamp;
            private String sign;

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getPackageX() {
                return packageX;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
