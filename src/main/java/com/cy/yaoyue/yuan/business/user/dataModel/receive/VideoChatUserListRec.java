/*
 * Read-only model of the video-chat list response. DataBean groups three parts: the caller's own
 * userinfo (gold balance and video setting), a banner list of image and url pairs, and the user
 * list. Any of these parts can be null when absent from the response, so check each one before
 * using it.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

import java.io.Serializable;
import java.util.List;

/**
 * 视频聊用户列表：/api/Index/VideoUserList 的返回
 */
public class VideoChatUserListRec {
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
        private UserinfoBean userinfo;
        /**
         * Can be null, not just empty, when the response omits it, so guard before iterating.
         */
        private List<BannerBean> banner;
        private List<UserBean> user;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<UserBean> getUser() {
            return user;
        }

        public static class UserinfoBean {
            /**
             * Kept as a String, so it must be parsed before any arithmetic and compared with
             * equals, not ==.
             */
            private String user_gold;
            // 0 未设置
            private String video_set;

            public String getUser_gold() {
                return user_gold;
            }

            public String getVideo_set() {
                return video_set;
            }
        }

        public static class BannerBean {
            private String image;
            private String url;

            public String getImage() {
                return image;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * UserBean is the only Serializable class here, so a single entry can be put into an
         * Intent or Bundle. The outer DataBean, BannerBean and UserinfoBean cannot be passed that
         * way.
         */
        public static class UserBean implements Serializable {
            private int id;
            /**
             * deo_id and deo_url sit beside the profile fields and are passed through unchanged.
             */
            private int deo_id;
            private String username;
            private String nickname;
            private String url;
            private String bio;
            private String age;
            // 1 男
            private int gender;
            private String is_vip;
            private String deo_url;

            public int getId() {
                return id;
            }

            public int getDeo_id() {
                return deo_id;
            }

            public String getUsername() {
                return username;
            }

            public String getNickname() {
                return nickname;
            }

            public String getUrl() {
                return url;
            }

            public String getBio() {
                return bio;
            }

            public String getAge() {
                return age;
            }

            public int getGender() {
                return gender;
            }

            public String getIs_vip() {
                return is_vip;
            }

            public String getDeo_url() {
                return deo_url;
            }
        }
    }
}
