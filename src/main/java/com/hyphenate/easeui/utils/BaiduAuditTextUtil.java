/*
 * Checks a piece of text against a remote text-audit service and reports pass or fail, with a
 * message, through checkCallbackLitener. checkText reads an access token cached in
 * SharedPreferences. When that token is missing or the service rejects it, the token overload
 * fetches a new token, stores it and calls checkText again. The static getTokenCount is shared by
 * all calls and limits how often this refresh happens. With BaseConfig.BAIDU_AUDIT off, or on
 * network or parse errors, the text is reported as passing.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.easeui.utils.custom.BaseConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiduAuditTextUtil {
    public static final String BAIDU_GET_TOKEN = "https://aip.baidubce.com/oauth/2.0/token";
    public static final String BAIDU_TEXT_AUDIT = "https://aip.baidubce.com/rest/2.0/solution/v1/text_censor/v2/user_defined";
    public static final String BAIDUTOKEN = "baidutoken";
    /**
     * Counts successful token fetches for the whole process and is never reset; once it exceeds 1,
     * the refresh path passes text without calling the server.
     */
    private static int getTokenCount = 0;

    /**
     * Asynchronous: apart from the audit-off case, the listener is invoked from HTTP callbacks
     * after this method returns. A null listener is allowed, since every branch checks for it.
     */
    public static void checkText(final Context context, final String text, final checkCallbackLitener litener) {
        Log.e("fuck", "BAIDU_AUDIT=" + BaseConfig.BAIDU_AUDIT);
        // With auditing off, every text passes at once, including empty text.
        if (!BaseConfig.BAIDU_AUDIT) {
            if (litener != null) {
                litener.checkCallback(true, "");
            }
            return;
        }

        // Null or empty text returns without calling the listener at all.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // With no cached token, a token is fetched first, and that fetch re-enters checkText with
        // the same text and listener.
        if (TextUtils.isEmpty(getBaiduToken(context))) {
            getBaiduToken(context, text, litener);
            return;
        }
        OkGo.<String>post(BAIDU_TEXT_AUDIT).params("access_token", getBaiduToken(context)).params("text", text).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    // These error codes lead to a token refresh and a retry, bounded by
                    // getTokenCount.
                    if (object.optInt("error_code")==100||object.optInt("error_code")==110||object.optInt("error_code")==111){
                        getBaiduToken(context, text, litener);
                        return;
                    }
                    // A missing conclusionType gives 0 from optInt and passes, as do negative
                    // values and 1; any other value, such as 2, is a rejection.
                    if (object.optInt("conclusionType") <= 0||object.optInt("conclusionType")==1) {
                        if (litener != null) {
                            litener.checkCallback(true, "");
                        }
                        return;
                    }
                    // The rejection message is the msg of the first data entry, so data
                    // [{"msg":"A"},{"msg":"B"}] yields "A". A missing or empty array, or a blank
                    // msg, falls back to the fixed default text.
                    JSONArray array = object.optJSONArray("data");
                    String msg = "";
                    if (array != null && array.length() > 0) {
                        msg = array.optJSONObject(0).optString("msg");
                    }
                    if (TextUtils.isEmpty(msg)) {
                        msg = "您输入的信息不合规";
                    }
                    if (litener != null) {
                        litener.checkCallback(false, msg);
                    }

                } catch (JSONException e) {
                    // A body that is not valid JSON counts as a pass.
                    e.printStackTrace();
                    if (litener != null) {
                        litener.checkCallback(true, "");
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Network and HTTP failures also count as a pass.
                super.onError(response);
                if (litener != null) {
                    litener.checkCallback(true, "");
                }
            }
        });
    }


    /**
     * Trace: with no token, a fetch sets the count to 1 and checks; a rejected token leads to a
     * fetch with the count at 2 and another check. A further rejection finds 2 > 1 and passes with
     * an empty message.
     */
    private static void getBaiduToken(final Context context, final String text, final checkCallbackLitener litener) {
        if (getTokenCount > 1) {
            if (litener != null) {
                litener.checkCallback(true, "");
            }
            return;
        }
        OkGo.<String>post(BAIDU_GET_TOKEN).params("grant_type", "client_credentials").params("client_id", "YOUR_BAIDU_CLIENT_ID").params("client_secret", "YOUR_BAIDU_CLIENT_SECRET").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    // Counted before the response is inspected, so a body without access_token
                    // still uses up an attempt; optString then stores "", and the next checkText
                    // asks for a token again.
                    getTokenCount += 1;
                    setBaiduToken(context, object.optString("access_token"));
                    checkText(context, text, litener);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (litener != null) {
                        litener.checkCallback(true, "");
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (litener != null) {
                    litener.checkCallback(true, "");
                }
            }
        });
    }

    /**
     * An empty string means that no token is cached.
     */
    private static String getBaiduToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("yaoyuebaidu", Context.MODE_PRIVATE);
        return preferences.getString(BAIDUTOKEN, "");
    }


    private static void setBaiduToken(Context context, String baidutoken) {
        SharedPreferences preferences = context.getSharedPreferences("yaoyuebaidu", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(BAIDUTOKEN, baidutoken);
        // commit writes to disk synchronously and returns only once the write has finished.
        editor.commit();
    }

    /**
     * pass is true when the text may be used; msg carries the rejection reason and is empty on
     * every pass.
     */
    public interface checkCallbackLitener {
        void checkCallback(boolean pass, String msg);
    }
}
