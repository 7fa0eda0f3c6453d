package com.cy.yaoyue.invitation;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.cy.yaoyue.backend.StubBackend;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OauthTokenRec;
import com.cy.yaoyue.yuan.tools.utils.ClickUtil;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper for the invitation screens: users and invitations made on the backend stand-in, and waiting for the app. */
public final class Backend {
    private static final OkHttpClient HTTP = new OkHttpClient();

    /** Posts a form as the app does (token header, key/value pairs) and returns the JSON answer. */
    public static JsonObject post(String path, String token, Object... kv) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add((String) kv[i], String.valueOf(kv[i + 1]));
        Request.Builder rq = new Request.Builder().url("https://api.example/api/" + path).post(form.build());
        if (token != null) rq.header("token", token);
        try (okhttp3.Response r = HTTP.newCall(rq.build()).execute()) {
            return new Gson().fromJson(r.body().string(), JsonObject.class);
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }

    /** A new user with a finished profile (gender 0 female, 1 male; more PerfectInfo fields in kv), as the SMS login hands it out. */
    public static OauthTokenRec newUser(String nickname, int gender, Object... kv) {
        String phone = "139" + (10000000 + new Random().nextInt(89999999));
        post("Sms/send", null, "mobile", phone, "event", "mobilelogin");
        JsonObject login = post("User/mobilelogin", null, "mobile", phone, "captcha", StubBackend.lastSmsCode(phone));
        OauthTokenRec rec = new Gson().fromJson(login, OauthTokenRec.class);
        String token = rec.getData().getUserinfo().getToken();
        Object[] info = new Object[kv.length + 6];
        System.arraycopy(new Object[]{"nickname", nickname, "gender", gender, "birthday", "1995-05-05"}, 0, info, 0, 6);
        System.arraycopy(kv, 0, info, 6, kv.length);
        post("User/PerfectInfo", token, info);
        rec.getData().getUserinfo().setNickname(nickname);
        rec.getData().getUserinfo().setGender(gender);
        return rec;
    }

    /** Makes rec the signed-in user of the app, as the login screen does. */
    public static void signIn(OauthTokenRec rec) {
        UserLogic.login(Robolectric.buildActivity(Activity.class).create().get(), rec);
        OauthTokenRec.DataBean.UserinfoBean u = rec.getData().getUserinfo();
        EMClient.getInstance().login(u.getUsername(), u.getPassword(), new EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String error) { }
            public void onProgress(int progress, String status) { }
        });
        await(() -> u.getUsername().equals(EMClient.getInstance().getCurrentUser()));
        // each test restarts the clock, while the app's guard against double taps keeps the last tap's time
        try {
            Field last = ClickUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, -10000);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The IM messages the signed-in user has with peer (an IM user name). */
    public static List<EMMessage> messages(String peer) {
        return EMClient.getInstance().chatManager().getConversation(peer, EMConversation.EMConversationType.Chat, true).getAllMessages();
    }

    public static String token(OauthTokenRec rec) {
        return rec.getData().getUserinfo().getToken();
    }

    /** Publishes an invitation for the user and returns its id. */
    public static int invite(OauthTokenRec rec, Object... kv) {
        Object[] all = new Object[kv.length + 6];
        System.arraycopy(new Object[]{"gender", "2", "content", "一起吃饭", "date", "不限时间"}, 0, all, 0, 6);
        System.arraycopy(kv, 0, all, 6, kv.length);
        return post("Invite/ReleaseInvite", token(rec), all).getAsJsonObject("data").getAsJsonObject("info").get("inviteId").getAsInt();
    }

    /** Waits for the next activity the app starts. */
    public static Intent started() {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits for the next activity the app starts and builds it from that intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next() {
        Intent intent = started();
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the result `from` finished with back to `to`, which started it for a result. */
    public static void back(Activity to, Activity from) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds (network answers arrive on it), at most 5 s. */
    public static void await(BooleanSupplier cond) {
        for (int i = 0; i < 500; i++) {
            // the app's clock moves with the waiting, so its delayed posts run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (cond.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", cond.getAsBoolean());
    }

    /** Taps what shows text under root the way a finger would: a list row, or the nearest clickable view. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        assertTrue("no view shows " + text, v != null);
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.isClickable()) {
                c.performClick();
                break;
            }
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int position = list.getPositionForView(c);
                list.performItemClick(c, position, list.getItemIdAtPosition(position));
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row holding the view showing text under root. */
    public static View row(View root, String text) {
        View v = find(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The window of the dialog shown last. */
    public static View dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The first view under root showing exactly text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
