/*
 * Models a response whose data holds a list of posts. Each post carries author details, text, like
 * state and counts, and a list of media entries. Callers walk getData().getList() and each post's
 * getList_url(). Only two fields are writable, is_praise on a post and isShow on a media entry, so
 * those two states can change in place while everything else stays as received.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

import java.util.List;

/**
 * 动态广场：/api/Dynamic/NewDynamicList 的返回
 */
public class DynamicRec {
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int dynamic_id;
            private int user_id;
            // 1 图片 / 2 视频
            private String type;
            private String img_url;
            private String content;
            private String nickname;
            private String is_praise;
            private String is_vip;
            /**
             * A String with no setter, so a changed like count cannot be stored here the way
             * is_praise can.
             */
            private String praise_num;
            // 0 女
            private String gender;
            private String age;
            private String city;
            private String area;
            private String issuetime;
            private String comment_num;
            private List<ListUrlBean> list_url;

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

            public String getContent() {
                return content;
            }

            public String getNickname() {
                return nickname;
            }

            public String getIs_praise() {
                return is_praise;
            }

            /**
             * The only setter on a post; changing it leaves praise_num as it was, so any count
             * shown must be adjusted separately.
             */
            public void setIs_praise(String is_praise) {
                this.is_praise = is_praise;
            }

            public String getIs_vip() {
                return is_vip;
            }

            public String getPraise_num() {
                return praise_num;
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

            public String getComment_num() {
                return comment_num;
            }

            public List<ListUrlBean> getList_url() {
                return list_url;
            }

            /**
             * The flags here are ints and are tested with == 1, while DetailsDynamicRec stores the
             * same flags as Strings.
             */
            public static class ListUrlBean {
                private String id;
                private String url;
                // 1 阅后即焚
                private int isBurn;
                // 1 已看过
                private int isShow;

                public String getId() {
                    return id;
                }

                public String getUrl() {
                    return url;
                }

                public int getIsBurn() {
                    return isBurn;
                }

                public int getIsShow() {
                    return isShow;
                }

                /**
                 * The only setter in this class; isBurn stays read-only, so only the seen flag can
                 * change in place.
                 */
                public void setIsShow(int isShow) {
                    this.isShow = isShow;
                }
            }
        }
    }
}
