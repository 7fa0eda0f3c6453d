/*
 * Models a response whose data holds a list of comments, each with the commenter's id, avatar,
 * name, age, gender, VIP flag, time, text and reply count. Callers read getData().getComment() and
 * bind each CommentBean. The getter returns the stored reference, so a missing list stays null.
 * CommentBean has a setter for every field and is Serializable, so a comment can be changed
 * locally or passed on as a whole.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

import java.io.Serializable;
import java.util.List;

/**
 * 动态评论列表：/api/Dynamic/DynamicCommentList 的返回
 */
public class DetailDynamicCommentsRec {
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
         * Null when never assigned; callers should check it before iterating.
         */
        private List<CommentBean> comment;

        public List<CommentBean> getComment() {
            return comment;
        }

        /**
         * Serializable works without extra code because each field is an int or a String.
         */
        public static class CommentBean implements Serializable {
            private int comment_id;
            private int user_id;
            private String img_url;
            private String nickname;
            private String age;
            // 0 女
            private String gender;
            /**
             * A String flag, so test it with equals; == on Strings compares identity, not text.
             */
            private String is_vip;
            private String comment_time;
            private String comment_content;
            // 回复数
            private String comment_num;

            public int getComment_id() {
                return comment_id;
            }

            public void setComment_id(int comment_id) {
                this.comment_id = comment_id;
            }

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

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public String getIs_vip() {
                return is_vip;
            }

            public void setIs_vip(String is_vip) {
                this.is_vip = is_vip;
            }

            public String getComment_time() {
                return comment_time;
            }

            public void setComment_time(String comment_time) {
                this.comment_time = comment_time;
            }

            public String getComment_content() {
                return comment_content;
            }

            public void setComment_content(String comment_content) {
                this.comment_content = comment_content;
            }

            public String getComment_num() {
                return comment_num;
            }

            /**
             * The count is stored as text, so adding one means parsing, adding and writing it
             * back; for example, "4" becomes "5".
             */
            public void setComment_num(String comment_num) {
                this.comment_num = comment_num;
            }
        }
    }
}
