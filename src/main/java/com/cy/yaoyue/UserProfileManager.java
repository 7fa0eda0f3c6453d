/*
 * Keeps the logged-in user's nickname and avatar. asyncGetCurrentUserInfo fetches them for the
 * username DemoHelper stores, saves them to the user cache, and writes them to SharedInfo and the
 * static DemoApplication.currentUserNick. reset clears only the static nickname.
 */
package com.cy.yaoyue;

import com.cy.yaoyue.cache.UserCacheInfo;
import com.cy.yaoyue.cache.UserCacheManager;
import com.cy.yaoyue.cache.UserWebManager;
import com.cy.yaoyue.yuan.logic.info.SharedInfo;

/**
 * 当前登录用户的昵称和头像（本地保存，登录后从服务器刷新）
 */
public class UserProfileManager {
    private static final String KEY_NICK = "current_user_nick";
    private static final String KEY_AVATAR = "current_user_avatar";

    /** 从服务器取当前用户资料，存入用户缓存并更新昵称和头像 */
    public void asyncGetCurrentUserInfo() {
        final String username = DemoHelper.getInstance().getCurrentUsernName();
        // The three writes in onCompleted happen whenever the web request completes, not before
        // this method returns.
        UserWebManager.getUserInfoAync(username, new UserWebManager.UserCallback() {
            @Override
            public void onCompleted(UserCacheInfo info) {
                UserCacheManager.save(username, info.getNickName(), info.getAvatarUrl());
                updateCurrentUserNickName(info.getNickName());
                setCurrentUserAvatar(info.getAvatarUrl());
            }
        });
    }

    public void updateCurrentUserNickName(String nickname) {
        // A null nickname becomes the blank default in memory, while the raw value, null included,
        // is passed to SharedInfo.
        DemoApplication.currentUserNick = nickname == null ? "" : nickname;
        SharedInfo.getInstance().saveValue(KEY_NICK, nickname);
    }

    public void setCurrentUserAvatar(String avatar) {
        SharedInfo.getInstance().saveValue(KEY_AVATAR, avatar);
    }

    /**
     * Called from DemoHelper.logout after the IM logout succeeds; the saved nickname and avatar in
     * SharedInfo stay as they are.
     */
    synchronized void reset() {
        DemoApplication.currentUserNick = "";
    }
}
