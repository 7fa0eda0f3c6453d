package com.cy.yaoyue.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cy.yaoyue.R;
import com.cy.yaoyue.backend.StubBackend;
import com.cy.yaoyue.ui.LoginActivity;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OauthTokenRec;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.robolectric.Shadows.shadowOf;

/** Users of the home-tab tests, made on the backend stand-in as the app makes them (SMS code, phone login, profile). */
public final class HomeUsers {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static long phone = 13800000000L + System.nanoTime() % 90000000L;
    private static String lastPhone;

    /** A new user with a finished profile (avatar from the stand-in's pictures), then one more request of its own. */
    public static OauthTokenRec register(String nickname, int gender, String... more) {
        String mobile = lastPhone = String.valueOf(phone++);
        post("", "Sms/send", "mobile", mobile);
        OauthTokenRec rec = new Gson().fromJson(post("", "User/mobilelogin", "mobile", mobile,
                "captcha", StubBackend.lastSmsCode(mobile)), OauthTokenRec.class);
        String token = rec.getData().getUserinfo().getToken();
        post(token, "User/PerfectInfo", "nickname", nickname, "gender", String.valueOf(gender),
                "birthday", "1995-05-05", "province", "北京市", "city", "北京市", "area", "朝阳区", "avatar", "banner/1.png");
        if (more.length > 0) post(token, more[0], Arrays.copyOfRange(more, 1, more.length));
        rec.getData().getUserinfo().setGender(gender);
        return rec;
    }

    /** A woman with video certification and video chat on (20 gold a minute). */
    public static OauthTokenRec videoUser(String nickname) {
        OauthTokenRec rec = register(nickname, 0, "User/Approve", "type", "4", "url", "banner/2.png,http://static.example/v.mp4");
        post(rec.getData().getUserinfo().getToken(), "Av/videoSet", "id", "1");
        return rec;
    }

    /** Signs the app in as this user (stored record, request token, IM) as the login screen does. */
    public static void signIn(OauthTokenRec rec) {
        UserLogic.login(Robolectric.buildActivity(Activity.class).create().get(), rec);
        EMClient.getInstance().login(rec.getData().getUserinfo().getUsername(), rec.getData().getUserinfo().getPassword(), new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
                throw new AssertionError(error);
            }

            public void onProgress(int progress, String status) {
            }
        });
        waitFor(() -> EMClient.getInstance().getCurrentUser() != null);
    }

    /** Signs the last registered user in through the login screen, with the SMS code from the backend's gateway log. */
    public static void signInThroughLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(lastPhone);
        String old = StubBackend.lastSmsCode(lastPhone);
        login.findViewById(R.id.timeButton).performClick();
        waitFor(() -> !old.equals(StubBackend.lastSmsCode(lastPhone)));
        ((EditText) login.findViewById(R.id.cet_code)).setText(StubBackend.lastSmsCode(lastPhone));
        tapText(login.getWindow().getDecorView(), "登录");
        // the login's progress dialog is dismissed from the IM thread: wait until it is gone too
        waitFor(() -> login.isFinishing() && EMClient.getInstance().getCurrentUser() != null
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
    }

    public static void tapText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) tapText(((ViewGroup) root).getChildAt(i), text);
        }
    }

    /** The fragment on a screen of its own, laid out at phone size. */
    public static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The dialog on top, once one holding the view shows (a progress dialog may show first). */
    public static Dialog dialogWith(int id) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The next screen the app opens (ARouter opens it once its interceptors have run, on another thread). */
    public static Intent started() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps a view and lets the screen settle (tab pages are added by a transaction on the main looper). */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String post(String token, String path, String... kv) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request request = new Request.Builder().url("https://api.example/api/" + path).header("token", token)
                .post(form.build()).build();
        try (okhttp3.Response response = HTTP.newCall(request).execute()) {
            return response.body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (and its clock) until the condition holds (the app's requests answer on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
