/*
 * Parses the home-page reply, which bundles three parts under data. A UserBean wraps the
 * recommended profile list, a list of BannerBean holds image strings, and a UserinfoBean holds
 * is_vip, gender, is_deo and user_gold. Every class here has getters only. The is_vip and is_deo
 * fields differ in type between the two levels: Strings on each listed InfoBean, ints on
 * UserinfoBean, so they are compared differently.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

import java.util.List;

/**
 * 首页推荐：/api/Index/index 的返回
 */
public class RecommendRec {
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
        private UserBean user;
        private List<BannerBean> banner;
        private UserinfoBean userinfo;

        public UserBean getUser() {
            return user;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public static class UserBean {
            /**
             * The profiles sit one level down, so the path is getData().getUser().getInfo(), and
             * any step may be null.
             */
            private List<InfoBean> info;

            public List<InfoBean> getInfo() {
                return info;
            }

            public static class InfoBean {
                private int id;
                private String url;
                private String nickname;
                private String is_vip;
                private String province;
                private String city;
                private String area;
                private String age;
                // 1 有视频
                private String is_deo;
                /**
                 * Read alongside is_deo; nothing here ties the two together, so the url may be
                 * present or null whatever the flag says.
                 */
                private String deo_url;

                public int getId() {
                    return id;
                }

                public String getUrl() {
                    return url;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getIs_vip() {
                    return is_vip;
                }

                public String getProvince() {
                    return province;
                }

                public String getCity() {
                    return city;
                }

                public String getArea() {
                    return area;
                }

                public String getAge() {
                    return age;
                }

                public String getIs_deo() {
                    return is_deo;
                }

                public String getDeo_url() {
                    return deo_url;
                }
            }
        }

        public static class BannerBean {
            /**
             * Each banner carries only this image string.
             */
            private String image;

            public String getImage() {
                return image;
            }
        }

        public static class UserinfoBean {
            /**
             * Ints here, so absent values read 0; the same names on InfoBean above are Strings.
             */
            private int is_vip;
            private int gender;
            private int is_deo;
            private String user_gold;

            public int getIs_vip() {
                return is_vip;
            }

            public int getGender() {
                return gender;
            }

            public int getIs_deo() {
                return is_deo;
            }

            public String getUser_gold() {
                return user_gold;
            }
        }
    }
}
