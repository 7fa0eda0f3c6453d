/*
 * Holds the Alipay order response: code, message, and a data block with the trade number and the
 * order string.
 */
package com.cy.yaoyue.pay;

/**
 * 支付宝下单：/api/Order/Payment（type alipay）的返回
 */
public class ZhiFuBaoRec {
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
         * Same key as the WeChat Pay response's trade number.
         */
        private String out_trade_no;
        // 支付宝订单串
        private String pay;

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getPay() {
            return pay;
        }
    }
}
