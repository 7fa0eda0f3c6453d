/*
 * Models a response whose data returns the new comment's id together with a summary of the
 * commenting user. Callers read getData().getComment_id() and getUserInfo(); every member here is
 * read-only.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

/**
 * 发表评论：/api/Dynamic/CommentDynamic 的返回
 */
public class DynamicSubmitContentRec {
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
        private int comment_id;
        private UserInfoBean userInfo;

        public int getComment_id() {
            return comment_id;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public static class UserInfoBean {
            private int id;
            private String url;
            private String nickname;
            private String age;
            /**
             * Gender and the VIP flag are ints here but Strings in CommentBean, so copying them
             * into a CommentBean needs a conversion such as String.valueOf.
             */
            private int gender;
            private int is_vip;

            public int getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAge() {
                return age;
            }

            public int getGender() {
                return gender;
            }

            public int getIs_vip() {
                return is_vip;
            }
        }
    }
}
