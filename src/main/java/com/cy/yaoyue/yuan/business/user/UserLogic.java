/*
 * Reads and updates the logged-in user's state, which is kept as a persisted OauthTokenRec plus a
 * login flag. The getters and setters load the stored record, read or change its nested user info,
 * and save the whole record back. Login and sign-out change this state and also notify other parts
 * of the app or move to another screen.
 */
package com.cy.yaoyue.yuan.business.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.DemoHelper;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OauthTokenRec;
import com.cy.yaoyue.yuan.logic.info.SharedInfo;
import com.cy.yaoyue.yuan.tools.utils.ContextHolder;
import com.hyphenate.EMCallBack;

public class UserLogic {

    /**
     * Key of the stored flag that login sets to true.
     */
    public static final String IS_LAND = "isLand";

    /***
     * 判断是否登录
     *
     * @return true 登录  false 未登录
     */
    public static boolean isLand() {
        // Logged in means the flag is true and a token record is also stored; either one alone
        // returns false.
        boolean isLand = (boolean) SharedInfo.getInstance().getValue(IS_LAND, false);
        OauthTokenRec oauthTokenRec = SharedInfo.getInstance().getEntity(OauthTokenRec.class);
        if (isLand && oauthTokenRec != null) {
            return true;
        }
        return false;
    }

    //获取用户token

    public static String getToken() {
        OauthTokenRec oauthTokenRec = SharedInfo.getInstance().getEntity(OauthTokenRec.class);
        try {
            // Any failure along the nested chain, including a missing record, gives an empty
            // string instead of throwing.
            return oauthTokenRec.getData().getUserinfo().getToken();
        } catch (Exception e) {
            return "";
        }

    }
    //判断是否是 vip
    public static boolean isVip() {
        OauthTokenRec oauthTokenRec = SharedInfo.getInstance().getEntity(OauthTokenRec.class);
        // Only an is_vip value of 1 counts as VIP; any other number gives false.
        if (oauthTokenRec.getData().getUserinfo().getIs_vip() == 1) {
            return true;
        }
        return false;
    }
    //设置是否是 vip
    public static void setVip(boolean vip) {
        // The full record is read, changed and saved back, so the change persists across later
        // reads.
        OauthTokenRec oauthTokenRec = UserLogic.getOauthTokenRec();
        if (vip) {
            oauthTokenRec.getData().getUserinfo().setIs_vip(1);
        } else {
            oauthTokenRec.getData().getUserinfo().setIs_vip(0);
        }
        SharedInfo.getInstance().saveEntity(oauthTokenRec);
    }

    //查询用户性别
    public static boolean isGender() {
        OauthTokenRec oauthTokenRec = SharedInfo.getInstance().getEntity(OauthTokenRec.class);
        // When no record is stored this also returns true, the same as gender 1.
        if (oauthTokenRec == null || oauthTokenRec.getData().getUserinfo().getGender() == 1) {
            return true;
        } else {
            return false;
        }
    }

    //获取用户id
    public static int getUserId() {
        OauthTokenRec oauthTokenRec = SharedInfo.getInstance().getEntity(OauthTokenRec.class);
        return oauthTokenRec.getData().getUserinfo().getId();
    }

    //登录处理
    public static void login(Activity activity, OauthTokenRec oauthTokenRec) {
        // The flag and record are saved before the broadcast, so receivers of loginStatusChanged
        // already see the new state. The activity is finished last.
        SharedInfo.getInstance().saveValue(IS_LAND, true);
        SharedInfo.getInstance().saveEntity(oauthTokenRec);
        ContextHolder.getContext().sendBroadcast(new Intent("loginStatusChanged"));
        DemoApplication.getInstance().resetToken();
        activity.finish();
    }

    //获取用户个人信息
    public static OauthTokenRec getOauthTokenRec() {
        return SharedInfo.getInstance().getEntity(OauthTokenRec.class);
    }

    //查询金币
    public static String getGold() {
        OauthTokenRec oauthTokenRec = UserLogic.getOauthTokenRec();
        return oauthTokenRec.getData().getUserinfo().getUser_gold();
    }

    //设置金币
    public static void setGold(String gold){
        OauthTokenRec oauthTokenRec = UserLogic.getOauthTokenRec();
        oauthTokenRec.getData().getUserinfo().setUser_gold(gold);
        SharedInfo.getInstance().saveEntity(oauthTokenRec);
    }

    //退出登录
    public static void signOut(Activity activity) {
        // This dialog cannot be closed by an outside tap; it stays until one of the logout
        // callbacks dismisses it.
        final ProgressDialog pd = new ProgressDialog(activity);
        pd.setMessage(activity.getResources().getString(R.string.Are_logged_out));
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        DemoHelper.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {
                // Work is posted to the UI thread because it touches the dialog and finishes the
                // activity.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        // 重新显示登陆页面
                        ActivityManager.getInstance().exit();
                        // Stored user state is cleared only after the chat logout succeeds; on
                        // error the user stays logged in.
                        SharedInfo.getInstance().clearMoMap();
                        activity.finish();
                        // The login screen is opened by route path after the current activity
                        // finishes.
                        ARouter.getInstance().build("/hnlf/user/login")
                                .navigation();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        // Only a toast is shown here; the activity stays open.
                        Toast.makeText(activity, "聊天token失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
