/*
 * Models a response whose data describes one post: author id, avatar, name, VIP flag, gender, age,
 * place, time, text, like state and counts. It also holds a list of media entries and a block
 * listing who liked the post. Callers read getData(), then getList_url() for media and
 * getPraise().getPraise_list() for likers. Either level can be null on its own, so each needs its
 * own check. Flags here are Strings, while DynamicRec's ListUrlBean stores the same-named flags as
 * ints, so comparisons differ between the two.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

import java.util.List;

/**
 * 动态详情：/api/Dynamic/NewDetailsDynamic 的返回
 */
public class DetailsDynamicRec {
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
        private int dynamic_id;
        private int user_id;
        // 1 图片 / 2 视频 / 其它 文字
        private String type;
        private String img_url;
        private String nickname;
        private String is_vip;
        private String gender;
        private String age;
        private String city;
        private String area;
        private String issuetime;
        private String content;
        private String is_praise;
        /**
         * DataBean has no setters, so a changed like or comment count cannot be stored in this
         * object and must be tracked outside it.
         */
        private String praise_num;
        private String comment_num;
        private List<ListUrlBean> list_url;
        private PraiseBean praise;

        public int getDynamic_id() {
            return dynamic_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getType() {
            return type;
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

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getIssuetime() {
            return issuetime;
        }

        public String getContent() {
            return content;
        }

        public String getIs_praise() {
            return is_praise;
        }

        public String getPraise_num() {
            return praise_num;
        }

        public String getComment_num() {
            return comment_num;
        }

        public List<ListUrlBean> getList_url() {
            return list_url;
        }

        public PraiseBean getPraise() {
            return praise;
        }

        /**
         * isBurn and isShow are Strings here but ints in DynamicRec's ListUrlBean, so moving a
         * value between the two needs a conversion, such as "1" to 1. There is no setter for
         * isShow here.
         */
        public static class ListUrlBean {
            private String id;
            private String url;
            // 1 阅后即焚
            private String isBurn;
            // 1 已看过
            private String isShow;

            public String getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }

            public String getIsBurn() {
                return isBurn;
            }

            public String getIsShow() {
                return isShow;
            }
        }

        /**
         * Wraps the liker list in its own object, so getPraise() and getPraise_list() can each be
         * null.
         */
        public static class PraiseBean {
            private List<PraiseListBean> praise_list;

            public List<PraiseListBean> getPraise_list() {
                return praise_list;
            }

            /**
             * Unlike the other classes in this response, it has setters, so a liker entry can be
             * built or changed locally.
             */
            public static class PraiseListBean {
                private int user_id;
                private String img_url;

                public int getUser_id() {
                    return user_id;
                }

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
                }

                public String getImg_url() {
                    return img_url;
                }

                public void setImg_url(String img_url) {
                    this.img_url = img_url;
                }
            }
        }
    }
}
