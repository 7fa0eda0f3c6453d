/*
 * Sets up the app-wide libraries when the process starts and keeps static handles to the
 * Application, so code without a Context can still reach it. onCreate runs the setup in order:
 * context holders first, then routing and HTTP, then the token header, then analytics and the IM
 * helper. It also reads this package's own version code and name.
 */
package com.cy.yaoyue;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.tools.utils.ContextHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.umeng.commonsdk.UMConfigure;

public class DemoApplication extends Application {

    /**
     * Assigned in onCreate and null before it runs; DemoHelper's preferences and DemoDBManager's
     * database read it, so they only work after application start.
     */
    public static Context applicationContext;
    private static DemoApplication instance;
    // login user name
    public final String PREF_USERNAME = "username";

    /**
     * nickname for current user, the nickname instead of ID be shown when user receive notification from APNs
     */
    public static String currentUserNick = "";

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
        instance = this;
        ContextHolder.initial(this);
        ARouter.init(this);
        // OkGo must be initialised here, before resetToken adds a common header to it on the next
        // line.
        OkGo.getInstance().init(this);
        resetToken();
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "default", UMConfigure.DEVICE_TYPE_PHONE, "");
        //init demo helper
        DemoHelper.getInstance().init(applicationContext);
    }

    public static DemoApplication getInstance() {
        return instance;
    }

    /** 登录状态变化后，用当前 token 作为所有请求的公共头 */
    public void resetToken() {
        // A header keyed "token" is added to every later OkGo request; calling this again after a
        // login change replaces it with the value UserLogic holds at that moment.
        OkGo.getInstance().addCommonHeaders(new HttpHeaders("token", UserLogic.getToken()));
    }

    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        // Falls back to 0 when the package lookup fails, so callers always get a number.
        return info == null ? 0 : info.versionCode;
    }

    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    /**
     * Looks up this app's own PackageInfo with no extra flags; it is null only when the package
     * manager throws NameNotFoundException, and both version getters then return their defaults.
     */
    private PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
