/*
 * Holds the login reply: an outer object, then a DataBean with a single UserinfoBean carrying the
 * account's id, names, token, flags and user_gold. Unlike the other outer classes it has setData,
 * and every nested field has a setter, so the object can be built or patched in code, not only
 * filled from a reply. Flags come in mixed types: is_tel and is_info are Strings, while gender,
 * is_vip and is_deo are ints, so each is tested in its own way.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

/**
 * 登录记录：/api/User/mobilelogin、/api/User/third 的返回，登录后保存在 SharedInfo
 */
public class OauthTokenRec {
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

    /**
     * Lets code swap the whole payload after construction; no other outer class in these models
     * offers this.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private UserinfoBean userinfo;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserinfoBean userinfo) {
            this.userinfo = userinfo;
        }

        public static class UserinfoBean {
            private int id;
            private String username;
            private String nickname;
            private String password;
            /**
             * Null if the reply left it out; setToken lets code overwrite it in place.
             */
            private String token;
            private String url;
            /**
             * A String flag, unlike the int flags below, so test it with String.equals.
             */
            private String is_tel;
            private String is_info;
            private int gender;
            /**
             * An int here but a String in InvitationRec and MyCommentsRec, so copying the flag
             * between those models needs a conversion.
             */
            private int is_vip;
            private int is_deo;
            /**
             * Held as a String; convert it to a number before doing arithmetic, because joining
             * two Strings with + concatenates them instead of adding.
             */
            private String user_gold;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getIs_tel() {
                return is_tel;
            }

            public void setIs_tel(String is_tel) {
                this.is_tel = is_tel;
            }

            public String getIs_info() {
                return is_info;
            }

            public void setIs_info(String is_info) {
                this.is_info = is_info;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getIs_vip() {
                return is_vip;
            }

            public void setIs_vip(int is_vip) {
                this.is_vip = is_vip;
            }

            public int getIs_deo() {
                return is_deo;
            }

            public void setIs_deo(int is_deo) {
                this.is_deo = is_deo;
            }

            public String getUser_gold() {
                return user_gold;
            }

            public void setUser_gold(String user_gold) {
                this.user_gold = user_gold;
            }
        }
    }
}
