/*
 * Holds the call-records response: a status code and message, plus a data block with the list of
 * people in the records and the current user's own video setting. Fields have only getters and
 * carry the response's snake_case key names, so renaming a field breaks the mapping.
 */
package com.cy.yaoyue.bean;

import java.util.List;

/**
 * 通话记录：/api/Message/CallRecords 的返回
 */
public class VoiceRecordBean {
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
         * Record rows in the order the server returns them; null if the key is absent.
         */
        private List<ListBean> list;
        private UserinfoBean userinfo;

        public List<ListBean> getList() {
            return list;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        /**
         * One person from the records with the profile fields the list shows.
         */
        public static class ListBean {
            /**
             * Numeric user id, kept apart from username, which is a string.
             */
            private int user_id;
            private String username;
            private String img_url;
            private String nickname;
            private String is_vip;
            // 0 女
            private String gender;
            // 空或 0 不显示视频按钮
            private String video_set;
            // 视频每分钟金币，与余额比较
            private double video_gold;
            private String age;
            private String bio;

            public int getUser_id() {
                return user_id;
            }

            public String getUsername() {
                return username;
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

            public String getVideo_set() {
                return video_set;
            }

            public double getVideo_gold() {
                return video_gold;
            }

            public String getAge() {
                return age;
            }

            public String getBio() {
                return bio;
            }
        }

        /**
         * The current user's own settings, sent alongside the list.
         */
        public static class UserinfoBean {
            /**
             * Same key as each row's video_set, but describes the user making the request.
             */
            private String video_set;

            public String getVideo_set() {
                return video_set;
            }
        }
    }
}
