/*
 * Holds the parsed reply to the invite-list request as three levels: an outer object with code,
 * msg and data, a DataBean that carries only the invite list, and one InviteBean per invite. The
 * outer object has getters only, so its fields get values only when something fills them by
 * reflection. Each InviteBean also has setters, so code can edit an entry after parsing. Callers
 * read code first, then walk getData().getInvite(), and must allow for null at each level when the
 * reply leaves a part out.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

import java.util.List;

/**
 * 邀约列表：/api/Invite/ListInvite 的返回
 */
public class InvitationRec {
    /**
     * Status code of the reply. As an int it reads 0 when the field is absent, so a missing code
     * looks the same as a literal 0.
     */
    private int code;
    private String msg;
    /**
     * Stays null if the reply carries no data object, so check getData() for null before calling
     * getInvite().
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
         * Null, not empty, when the reply leaves the list out; the list is empty only if the reply
         * sends an empty one.
         */
        private List<InviteBean> invite;

        public List<InviteBean> getInvite() {
            return invite;
        }

        public static class InviteBean {
            private int invite_id;
            private int user_id;
            private String url;
            private String nickname;
            private String age;
            // 0 女
            private int gender;
            private String is_vip;
            private String is_gift;
            // 4 相亲
            private String theme_id;
            private String treat;
            private String exh;
            private String http_url;
            // 逗号分隔
            private String invite_img;
            /**
             * Held separately from invite_img; nothing here keeps it equal to the number of parts
             * in that string.
             */
            private int img_num;

            public int getInvite_id() {
                return invite_id;
            }

            public void setInvite_id(int invite_id) {
                this.invite_id = invite_id;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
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

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getIs_vip() {
                return is_vip;
            }

            public void setIs_vip(String is_vip) {
                this.is_vip = is_vip;
            }

            public String getIs_gift() {
                return is_gift;
            }

            public void setIs_gift(String is_gift) {
                this.is_gift = is_gift;
            }

            public String getTheme_id() {
                return theme_id;
            }

            public void setTheme_id(String theme_id) {
                this.theme_id = theme_id;
            }

            public String getTreat() {
                return treat;
            }

            public void setTreat(String treat) {
                this.treat = treat;
            }

            public String getExh() {
                return exh;
            }

            public void setExh(String exh) {
                this.exh = exh;
            }

            public String getHttp_url() {
                return http_url;
            }

            public void setHttp_url(String http_url) {
                this.http_url = http_url;
            }

            public String getInvite_img() {
                return invite_img;
            }

            public void setInvite_img(String invite_img) {
                this.invite_img = invite_img;
            }

            public int getImg_num() {
                return img_num;
            }

            public void setImg_num(int img_num) {
                this.img_num = img_num;
            }
        }
    }
}
