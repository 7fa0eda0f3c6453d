/*
 * Models a response whose data is a list of users with no wrapper object; each user has an id,
 * level, name, avatar url and username. Callers iterate getData(). Each entry also has a local
 * check field that list code can set.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

import java.util.List;

/**
 * 打招呼用户：/api/Index/Greetings 的返回
 */
public class GreetingsRec {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The public check field starts false for each new instance and is read and written directly,
     * with no accessors.
     */
    public static class DataBean {
        private int id;
        private String level;
        private String nickname;
        private String url;
        private String username;
        // 本地勾选状态，不来自接口
        public transient boolean check;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
