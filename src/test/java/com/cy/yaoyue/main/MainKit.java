package com.cy.yaoyue.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.yaoyue.R;
import com.cy.yaoyue.backend.StubBackend;
import com.cy.yaoyue.ui.LoginActivity;
import com.cy.yaoyue.yuan.business.user.UserLogic;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the login, profile and main-screen tests. */
public final class MainKit {
    private static int phones;

    /** A phone number no other test of this JVM has used. */
    public static String newPhone() {
        return String.format("1390%07d", (System.nanoTime() / 1000 + ++phones) % 10_000_000);
    }

    /** Runs the main looper until cond holds: server, IM and upload answers come from other threads. */
    public static void waitUntil(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** The next screen of the app it starts (directly or through ARouter), waiting for it; system pickers are passed over. */
    public static Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(() -> {
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null;
        });
        return next[0];
    }

    /** Opens the screen an Intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the visible text as a finger would: the touch goes to it or the nearest parent that takes clicks. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The login screen with the phone typed, a code requested and typed in, as a user does. */
    public static ActivityController<LoginActivity> typedLogin(String phone) throws Exception {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity screen = login.get();
        ((EditText) screen.findViewById(R.id.username)).setText(phone);
        screen.findViewById(R.id.timeButton).performClick();
        waitUntil(() -> StubBackend.lastSmsCode(phone) != null);
        // the backend keeps the code before its answer reaches the screen, which then toasts the server's message
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        ((EditText) screen.findViewById(R.id.cet_code)).setText(StubBackend.lastSmsCode(phone));
        return login;
    }

    /** Logs a new user in through the login screen; returns the screen it goes on to (profile completion). */
    public static Intent loggedIn(String phone) throws Exception {
        LoginActivity login = typedLogin(phone).get();
        tap(login.getWindow().getDecorView(), "登录");
        Intent next = nextStarted();
        waitUntil(UserLogic::isLand);
        return next;
    }

    /** What the backend answers the logged-in user for an endpoint (to check what it stored, or to act as another screen). */
    public static String api(String path, String... params) throws Exception {
        return post(UserLogic.getToken(), path, params);
    }

    /** Another user with a finished profile, made on the backend as the app makes one. */
    public static void register(String nickname, int gender) throws Exception {
        String phone = newPhone();
        post("", "Sms/send", "mobile", phone);
        String login = post("", "User/mobilelogin", "mobile", phone, "captcha", StubBackend.lastSmsCode(phone));
        String token = login.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
        post(token, "User/PerfectInfo", "nickname", nickname, "gender", String.valueOf(gender), "birthday", "1998-08-08");
    }

    private static String post(String token, String path, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) form.add(params[i], params[i + 1]);
        Request request = new Request.Builder().url("https://app.example/api/" + path)
                .header("token", token).post(form.build()).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }
}
