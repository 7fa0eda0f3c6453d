/*
 * Parses one user's post feed. DataBean holds the author's nickname and url once in UserBean, and
 * the posts in a list of InfoBean. Each post carries its type, text, time and a list of
 * ListUrlBean media entries. Only isShow on those entries can be changed after parsing, through
 * its setter.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

import java.util.List;

/**
 * 用户的动态：/api/User/NewMyDynamic 的返回
 */
public class MyDymanicRec {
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
         * Author fields are sent once here, not repeated on each post.
         */
        private UserBean user;
        private List<InfoBean> info;

        public UserBean getUser() {
            return user;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class UserBean {
            private String nickname;
            private String url;

            public String getNickname() {
                return nickname;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class InfoBean {
            private int dynamic_id;
            private int user_id;
            // 0 文字 / 1 图片 / 2 视频
            private String type;
            private String content;
            private String createtime;
            /**
             * Media entries for the post; null when absent, so iterate only after a null check.
             */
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

            public String getContent() {
                return content;
            }

            public String getCreatetime() {
                return createtime;
            }

            public List<ListUrlBean> getList_url() {
                return list_url;
            }

            public static class ListUrlBean {
                private String id;
                private String url;
                /**
                 * A String flag read as-is; compare it with String.equals.
                 */
                private String isBurn;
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

                /**
                 * The only setter in this file, so client code can change a media entry's isShow
                 * value locally after parsing.
                 */
                public void setIsShow(String isShow) {
                    this.isShow = isShow;
                }
            }
        }
    }
}
