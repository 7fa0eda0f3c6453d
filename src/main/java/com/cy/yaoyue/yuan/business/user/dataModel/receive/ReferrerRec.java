/*
 * Holds the reply that lists the users the current user invited: a code and msg pair, plus data
 * whose info list has one InfoBean per invited user. The outer layers only have getters and no
 * constructor, so nothing here assigns their fields. InfoBean has both getters and setters, so
 * each list item can be read or changed where it sits.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

import java.util.List;

/**
 * 我邀请的人：/api/User/Referrer 的返回
 */
public class ReferrerRec {
    /**
     * An int that is never filled reads 0, so a code of 0 from the server and a missing code look
     * the same.
     */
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
         * Stays null unless something fills it, since nothing here creates an empty list, so check
         * for null before iterating.
         */
        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {
            private int id;
            private String url;
            private String nickname;
            private String bio;
            // 0 女
            private int gender;
            private String state;
            /**
             * is_vip is a String here, while other replies in this package hold it as an int, so
             * checks on this one must compare text.
             */
            private String is_vip;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getBio() {
                return bio;
            }

            public void setBio(String bio) {
                this.bio = bio;
            }

            /**
             * The only value the field notes document is 0 for 女. An unset int also reads 0, so a
             * missing gender reads the same as 女.
             */
            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getIs_vip() {
                return is_vip;
            }

            public void setIs_vip(String is_vip) {
                this.is_vip = is_vip;
            }
        }
    }
}
