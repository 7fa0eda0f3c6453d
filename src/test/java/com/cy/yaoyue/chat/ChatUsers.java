package com.cy.yaoyue.chat;

import android.os.Looper;

import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.DemoHelper;
import com.cy.yaoyue.backend.StubBackend;
import com.cy.yaoyue.db.DemoDBManager;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OauthTokenRec;
import com.cy.yaoyue.yuan.logic.info.SharedInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Accounts for the chat tests: made on the backend stand-in by SMS login, logged in here as the login screen leaves
 * them (login record, IM login); gold set in the backend's state, since no purchase completes here.
 */
public final class ChatUsers {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static int seq;

    private ChatUsers() {
    }

    /** A new account: gender 1 man, 0 woman; returns its userinfo (id, username, nickname, token, ...). */
    public static JsonObject create(int gender) throws Exception {
        String phone = "139" + String.format("%08d", (System.nanoTime() / 1000 + seq++) % 100000000);
        post("Sms/send", null, "mobile", phone, "event", "mobilelogin");
        JsonObject info = post("User/mobilelogin", null, "mobile", phone, "captcha", StubBackend.lastSmsCode(phone))
                .getAsJsonObject("data").getAsJsonObject("userinfo");
        String nickname = (gender == 1 ? "男" : "女") + info.get("id").getAsInt();
        post("User/PerfectInfo", info.get("token").getAsString(), "nickname", nickname, "gender", String.valueOf(gender),
                "avatar", "", "birthday", "1995-01-01", "province", "", "city", "", "area", "", "referrer_invite_code", "");
        info.addProperty("nickname", nickname);
        info.addProperty("gender", gender);
        return info;
    }

    /** Logs this device in as the account, as the login screen does. Any sound plays here (ringtones, voice). */
    public static void login(JsonObject info) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        JsonObject rec = new JsonObject();
        rec.addProperty("code", 200);
        JsonObject data = new JsonObject();
        data.add("userinfo", info);
        rec.add("data", data);
        SharedInfo.getInstance().saveValue(UserLogic.IS_LAND, true);
        SharedInfo.getInstance().saveEntity(new Gson().fromJson(rec, OauthTokenRec.class));
        DemoApplication.getInstance().resetToken();
        DemoDBManager.getInstance().closeDB();
        DemoHelper.getInstance().setCurrentUserName(info.get("username").getAsString());
        EMClient.getInstance().login(info.get("username").getAsString(), info.get("password").getAsString(), new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        waitFor(() -> EMClient.getInstance().isLoggedInBefore());
    }

    /** Sets an account's gold in the backend's state (the server runs on the system class loader's copy). */
    @SuppressWarnings("unchecked")
    public static void setGold(JsonObject info, int gold) throws Exception {
        Class<?> db = Class.forName("com.cy.yaoyue.backend.Db", true, ClassLoader.getSystemClassLoader());
        java.lang.reflect.Field users = db.getDeclaredField("users");
        users.setAccessible(true);
        Object user = ((Map<Integer, Object>) users.get(null)).get(info.get("id").getAsInt());
        java.lang.reflect.Field field = user.getClass().getDeclaredField("gold");
        field.setAccessible(true);
        field.setInt(user, gold);
    }

    /** POSTs to the backend stand-in with the account's token; returns the reply. */
    public static JsonObject post(String path, String token, String... params) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) body.add(params[i], params[i + 1]);
        Request.Builder request = new Request.Builder().url("https://api.example/api/" + path).post(body.build());
        if (token != null) request.header("token", token);
        try (okhttp3.Response response = HTTP.newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** The next activity the app starts (ARouter's interceptors start it from another thread). */
    public static android.content.Intent nextStarted() throws Exception {
        org.robolectric.shadows.ShadowApplication app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        waitFor(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (OkGo and the IM stand-in answer on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
