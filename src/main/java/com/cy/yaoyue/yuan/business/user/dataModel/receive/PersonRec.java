/*
 * Parses the profile-page reply into an InfoBean with the user's flags, names, bio, url and
 * user_gold, plus a list of VisitBean entries that each hold only a url. Every class here offers
 * getters only.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

import java.util.List;

/**
 * 我的：/api/User/index 的返回
 */
public class PersonRec {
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
        /**
         * Null when absent; each entry carries nothing but a url string.
         */
        private List<VisitBean> visit;

        public InfoBean getInfo() {
            return info;
        }

        public List<VisitBean> getVisit() {
            return visit;
        }

        public static class InfoBean {
            /**
             * An int, matching OauthTokenRec; a missing value reads 0.
             */
            private int is_vip;
            private String nickname;
            private String bio;
            private String url;
            private String username;
            private int is_deo;
            private int gender;
            /**
             * A String, so code copying it into OauthTokenRec.UserinfoBean through setUser_gold
             * needs no conversion.
             */
            private String user_gold;

            public int getIs_vip() {
                return is_vip;
            }

            public String getNickname() {
                return nickname;
            }

            public String getBio() {
                return bio;
            }

            public String getUrl() {
                return url;
            }

            public String getUsername() {
                return username;
            }

            public int getIs_deo() {
                return is_deo;
            }

            public int getGender() {
                return gender;
            }

            public String getUser_gold() {
                return user_gold;
            }
        }

        public static class VisitBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
