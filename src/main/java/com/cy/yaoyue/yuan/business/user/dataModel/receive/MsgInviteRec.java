/*
 * Parses the invite-message reply into an outer object, a DataBean holding one list, and one
 * ListBean per message. Each ListBean pairs the sender's profile fields with the invite id, a time
 * string and text content. The outer classes have getters only; each ListBean also has setters, so
 * entries can be edited after parsing.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

import java.util.List;

/**
 * 邀约消息：/api/Message/MyInvite 的返回
 */
public class MsgInviteRec {
    private int code;
    private String msg;
    /**
     * Null when the reply has no data object; check it before calling getList().
     */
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
         * Null if the reply leaves the list out, so check before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int user_id;
            /**
             * Links the message to an invite; it reads 0 if the field was missing, since ints
             * default to 0.
             */
            private int invite_id;
            private String url;
            private String nickname;
            // 1 男
            private int gender;
            private String age;
            /**
             * Kept as the raw text sent back; no parsing into a date happens here.
             */
            private String createtime;
            private String content;

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public int getInvite_id() {
                return invite_id;
            }

            public void setInvite_id(int invite_id) {
                this.invite_id = invite_id;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
