/*
 * Parses the like or unlike reply, whose only payload is the praise_num count at data.info.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

/**
 * 点赞/取消点赞：/api/Dynamic/PraiseDynamic 的返回
 */
public class PraiseRec {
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
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {
            /**
             * Sent as a String, so parse it with Integer.parseInt before doing arithmetic.
             */
            private String praise_num;

            public String getPraise_num() {
                return praise_num;
            }
        }
    }
}
