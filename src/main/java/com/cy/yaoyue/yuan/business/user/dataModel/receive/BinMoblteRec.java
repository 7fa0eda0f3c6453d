/*
 * Response of /api/User/BinMobile: a code, a message, and data wrapping the user's record after
 * binding, including a token. Every user field except id is a string, and each has only a getter.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

/**
 * 绑定手机号：/api/User/BinMobile 的返回
 */
public class BinMoblteRec {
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
        private UserinfoBean userinfo;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public static class UserinfoBean {
            private int id;
            private String username;
            private String nickname;
            private String password;
            private String token;
            /**
             * is_tel and is_info are held as strings, not as booleans or ints.
             */
            private String is_tel;
            private String is_info;

            public int getId() {
                return id;
            }

            public String getUsername() {
                return username;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPassword() {
                return password;
            }

            public String getToken() {
                return token;
            }

            public String getIs_tel() {
                return is_tel;
            }

            public String getIs_info() {
                return is_info;
            }
        }
    }
}
