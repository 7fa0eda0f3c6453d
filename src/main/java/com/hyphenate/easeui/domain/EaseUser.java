/*
 * A contact keyed by a fixed username, with an optional nickname and avatar. The display name and
 * the group letter both come from the nickname, falling back to the username.
 */
package com.hyphenate.easeui.domain;

/**
 * 联系人：环信用户名、昵称、头像，按昵称首字母分组
 */
public class EaseUser {
    private final String username;
    private String nickname;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    /**
     * 没有昵称时显示用户名
     */
    public String getNickname() {
        return nickname == null || nickname.isEmpty() ? username : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * 昵称的首字母（大写），不是字母的归到 "#"
     */
    public String getInitialLetter() {
        // Only the first character is used. For example, "bob" gives "B", while a digit or a
        // non-Latin character gives "#".
        char c = Character.toUpperCase(getNickname().charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
