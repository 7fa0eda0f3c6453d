package com.cy.yaoyue;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

/**
 * 环信 IM 的全局帮助类：初始化、登录状态、当前用户
 */
public class DemoHelper {
    private static final String KEY_CURRENT_USERNAME = "current_username";
    private static DemoHelper instance = null;
    private UserProfileManager userProManager;
    public boolean isVoiceCalling;

    private DemoHelper() {
    }

    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * init helper
     *
     * @param context application context
     */
    public void init(Context context) {
        EMOptions options = new EMOptions();
        EMClient.getInstance().init(context, options);
        EMClient.getInstance().setDebugMode(false);
    }

    /**
     * if ever logged in
     */
    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * logout
     *
     * @param unbindDeviceToken whether you need unbind your device token
     * @param callback          callback
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {

            @Override
            public void onSuccess() {
                getUserProfileManager().reset();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    public UserProfileManager getUserProfileManager() {
        if (userProManager == null) {
            userProManager = new UserProfileManager();
        }
        return userProManager;
    }

    /**
     * set current username (kept apart from SharedInfo, which is cleared on logout, so the login page can offer it again)
     */
    public void setCurrentUserName(String username) {
        prefs().edit().putString(KEY_CURRENT_USERNAME, username).apply();
    }

    /**
     * get current user's id
     */
    public String getCurrentUsernName() {
        return prefs().getString(KEY_CURRENT_USERNAME, null);
    }

    private SharedPreferences prefs() {
        return DemoApplication.applicationContext.getSharedPreferences("demo_helper", Context.MODE_PRIVATE);
    }
}
