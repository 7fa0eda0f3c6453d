/*
 * Holds the user home page and wallet reply: code and msg around a DataBean with userinfo and
 * user. Both carry user_gold, is_vip, gender and video_set, so the same fact can be read from
 * either. Nothing here keeps the two copies equal. Every member is a getter.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

/**
 * 用户主页与钱包：/api/User/NewUserDetail 的返回
 */
public class UserDetailsRec {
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
        private UserBean user;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public UserBean getUser() {
            return user;
        }

        /**
         * The is_vip and gender ints read 0 when absent. video_set and user_gold are strings.
         */
        public static class UserinfoBean {
            private String user_gold;
            private int is_vip;
            private int gender;
            private String video_set;

            public String getUser_gold() {
                return user_gold;
            }

            public int getIs_vip() {
                return is_vip;
            }

            public int getGender() {
                return gender;
            }

            public String getVideo_set() {
                return video_set;
            }
        }

        /**
         * Holds the profile being viewed, together with its prices and balance, all through
         * getters only.
         */
        public static class UserBean {
            private int id;
            private String username;
            private String nickname;
            private String url;
            // 0 女 / 1 男
            private int gender;
            private String age;
            private String city;
            private String area;
            private String bio;
            private int is_vip;
            // 0 别人
            private int is_oneself;
            /**
             * voice_gold and video_gold are strings, so they must be parsed before they can be
             * compared with a balance.
             */
            private String voice_gold;
            private String video_gold;
            // 1 开通视频
            private String video_set;
            private String about_money;
            /**
             * A second copy of the balance, independent of the one in userinfo.
             */
            private String user_gold;

            public int getId() {
                return id;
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

            /**
             * 0 is 女 and 1 is 男. A missing gender also reads 0 and so shows as 女.
             */
            public int getGender() {
                return gender;
            }

            public String getAge() {
                return age;
            }

            public String getCity() {
                return city;
            }

            public String getArea() {
                return area;
            }

            public String getBio() {
                return bio;
            }

            public int getIs_vip() {
                return is_vip;
            }

            /**
             * 0 is documented as 别人. An absent field also reads 0 and so looks like another user's
             * page.
             */
            public int getIs_oneself() {
                return is_oneself;
            }

            public String getVoice_gold() {
                return voice_gold;
            }

            public String getVideo_gold() {
                return video_gold;
            }

            /**
             * 1 is documented as video being enabled, held as text, so compare with
             * "1".equals(getVideo_set()).
             */
            public String getVideo_set() {
                return video_set;
            }

            public String getAbout_money() {
                return about_money;
            }

            public String getUser_gold() {
                return user_gold;
            }
        }
    }
}
