/*
 * Fetches one user's profile from a remote endpoint by posting the phone as the username form
 * field, parses the JSON reply with Gson and, when its code is 200, hands a UserCacheInfo to the
 * caller's UserCallback. Any other code, and any request error, leaves the callback uncalled.
 */
package com.cy.yaoyue.cache;

import com.cy.yaoyue.yuan.business.user.dataModel.receive.UserInfoRec;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class UserWebManager {
    public static void getUserInfoAync(String phone, UserCallback callback) {
        OkGo.<String>post("https://app.example/api/User/GetUserInfo")
                .params("username", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        UserInfoRec userInfoRec = new Gson().fromJson(response.body(), UserInfoRec.class);

                        if (userInfoRec.getCode() == 200) {
                            UserCacheInfo info = new UserCacheInfo();
                            // The phone passed in is copied into the result rather than taken from
                            // the reply.
                            info.setPhone(phone);
                            info.setNickName(userInfoRec.getData().getNickname());
                            info.setAvatarUrl(userInfoRec.getData().getUrl());
                            info.setId(userInfoRec.getData().getUser_id());
                            callback.onCompleted(info);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On a failed request the shared progress dialog is dismissed before the
                        // default error handling runs.
                        ProgressDialogUtils.dismssDialog();
                        super.onError(response);
                    }
                });

    }

    public interface UserCallback {
        void onCompleted(UserCacheInfo info);
    }
}
