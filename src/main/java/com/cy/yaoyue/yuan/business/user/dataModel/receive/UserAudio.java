/*
 * Holds the voice-call activation reply: code and msg, plus data with a single audioId string, all
 * exposed through getters only.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

/**
 * 语音通话开通：/api/Av/UserAudio 的返回
 */
public class UserAudio {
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
        private String audioId;

        public String getAudioId() {
            return audioId;
        }
    }
}
