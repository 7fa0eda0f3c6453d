/*
 * Mutable holder that UserCacheManager hands back; DemoDBManager and UserProfileManager read its
 * nickname and avatar from it.
 */
package com.cy.yaoyue.cache;

/**
 * 用户缓存信息：手机号（环信用户名）、昵称、头像
 */
public class UserCacheInfo {
    /**
     * Has a setter but no getter, so nothing outside this class reads it.
     */
    private int id;
    private String phone;
    private String nickName;
    private String avatarUrl;

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
