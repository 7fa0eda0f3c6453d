/*
 * Parses the gift-count reply shared by two endpoints; the single payload field, gift_num, arrives
 * as a String.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

/**
 * 收到的礼物数：/api/Message/ReceiveGift、/api/Message/GiftNum 的返回
 */
public class ReceiveGiftRec {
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
        // 礼物个数，交给聊天页显示
        private String gift_num;

        public String getGift_num() {
            return gift_num;
        }
    }
}
