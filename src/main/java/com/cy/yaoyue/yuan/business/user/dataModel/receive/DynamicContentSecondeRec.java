/*
 * Models a response whose data holds a list of replies under one comment. Each reply carries the
 * replier's id, avatar, name, age, gender, VIP flag, time and text, plus the id and name of the
 * user being answered. Callers read getData().getMore_comment(), and reply_user_id tells a direct
 * reply to the comment apart from a reply to another user. Every field of MoreCommentBean has a
 * setter, so an entry can also be built locally.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

import java.util.List;

/**
 * 评论的回复：/api/Dynamic/MoreComment 的返回
 */
public class DynamicContentSecondeRec {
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
         * Returns the stored list reference, or null when never assigned.
         */
        private List<MoreCommentBean> more_comment;

        public List<MoreCommentBean> getMore_comment() {
            return more_comment;
        }

        public static class MoreCommentBean {
            /**
             * The replier and reply ids are ints and read 0 when unset, while the id of the user
             * being answered is a String.
             */
            private int more_user_id;
            private int more_comment_id;
            private String more_img_url;
            private String more_nickname;
            private String more_age;
            private String more_gender;
            private String more_is_vip;
            private String more_comment_time;
            private String more_comment_content;
            // 空或 0 表示直接回复评论
            private String reply_user_id;
            private String reply_nickname;

            public int getMore_user_id() {
                return more_user_id;
            }

            public void setMore_user_id(int more_user_id) {
                this.more_user_id = more_user_id;
            }

            public int getMore_comment_id() {
                return more_comment_id;
            }

            public void setMore_comment_id(int more_comment_id) {
                this.more_comment_id = more_comment_id;
            }

            public String getMore_img_url() {
                return more_img_url;
            }

            public void setMore_img_url(String more_img_url) {
                this.more_img_url = more_img_url;
            }

            public String getMore_nickname() {
                return more_nickname;
            }

            public void setMore_nickname(String more_nickname) {
                this.more_nickname = more_nickname;
            }

            public String getMore_age() {
                return more_age;
            }

            public void setMore_age(String more_age) {
                this.more_age = more_age;
            }

            public String getMore_gender() {
                return more_gender;
            }

            public void setMore_gender(String more_gender) {
                this.more_gender = more_gender;
            }

            public String getMore_is_vip() {
                return more_is_vip;
            }

            public void setMore_is_vip(String more_is_vip) {
                this.more_is_vip = more_is_vip;
            }

            public String getMore_comment_time() {
                return more_comment_time;
            }

            public void setMore_comment_time(String more_comment_time) {
                this.more_comment_time = more_comment_time;
            }

            public String getMore_comment_content() {
                return more_comment_content;
            }

            public void setMore_comment_content(String more_comment_content) {
                this.more_comment_content = more_comment_content;
            }

            /**
             * A direct-reply test must cover null, "" and "0"; since "0".isEmpty() is false, an
             * emptiness check alone misses the "0" case.
             */
            public String getReply_user_id() {
                return reply_user_id;
            }

            public void setReply_user_id(String reply_user_id) {
                this.reply_user_id = reply_user_id;
            }

            public String getReply_nickname() {
                return reply_nickname;
            }

            public void setReply_nickname(String reply_nickname) {
                this.reply_nickname = reply_nickname;
            }
        }
    }
}
