/*
 * Read-only model of the voice-income records response. Its shape is a status envelope, then data,
 * then an audio list, where each entry has the other user's id, image, nickname, VIP flag, gender,
 * age, time and amount.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

import java.util.List;

/**
 * 语音收益记录：/api/User/GetAudio 的返回
 */
public class VoiceRecordRec {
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
         * Can be null when absent, so guard before iterating.
         */
        private List<AudioBean> audio;

        public List<AudioBean> getAudio() {
            return audio;
        }

        public static class AudioBean {
            private int user_id;
            private String img_url;
            private String nickname;
            private String is_vip;
            // 0 女
            private String gender;
            /**
             * age, issuetime and about_money are all Strings passed through for display; parse
             * them before any calculation.
             */
            private String age;
            private String issuetime;
            private String about_money;

            public int getUser_id() {
                return user_id;
            }

            public String getImg_url() {
                return img_url;
            }

            public String getNickname() {
                return nickname;
            }

            public String getIs_vip() {
                return is_vip;
            }

            public String getGender() {
                return gender;
            }

            public String getAge() {
                return age;
            }

            public String getIssuetime() {
                return issuetime;
            }

            public String getAbout_money() {
                return about_money;
            }
        }
    }
}
