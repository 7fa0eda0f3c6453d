package com.cy.yaoyue.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cy.yaoyue.R;
import com.cy.yaoyue.backend.StubBackend;
import com.cy.yaoyue.person.Me;
import com.cy.yaoyue.ui.DynamicFragment;
import com.cy.yaoyue.ui.LoginActivity;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OauthTokenRec;
import com.cy.yaoyue.yuan.tools.utils.ClickUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.robolectric.Shadows.shadowOf;

/** Test support for the dynamics screens: signed-in users, direct calls to the backend stand-in, the feed, taps and waits. */
public final class Dyn {
    private static final OkHttpClient HTTP = new OkHttpClient();

    /** Signs the phone in through the login screen (SMS code from the backend's gateway log). */
    public static void loginThroughScreen(String phone) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText(phone);
        login.findViewById(R.id.timeButton).performClick();
        Me.waitFor(() -> StubBackend.lastSmsCode(phone) != null);
        ((EditText) login.findViewById(R.id.cet_code)).setText(StubBackend.lastSmsCode(phone));
        text(login.getWindow().getDecorView(), "登录").performClick();
        Me.waitFor(login::isFinishing);
    }

    /** Signs the phone in on the backend and stores the record as the app's user (UserLogic.login), for the other parties. */
    public static OauthTokenRec login(String phone) {
        call("Sms/send", "mobile", phone, "event", "mobilelogin");
        JsonObject body = call("User/mobilelogin", "mobile", phone, "captcha", StubBackend.lastSmsCode(phone));
        OauthTokenRec rec = new Gson().fromJson(body, OauthTokenRec.class);
        UserLogic.login(Robolectric.setupActivity(Activity.class), rec);
        return rec;
    }

    /** POSTs to the backend as the signed-in user; returns the whole reply. */
    public static JsonObject call(String route, Object... kv) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add((String) kv[i], String.valueOf(kv[i + 1]));
        Request request = new Request.Builder().url("https://api.example/api/" + route)
                .header("token", UserLogic.getToken()).post(form.build()).build();
        try (okhttp3.Response response = HTTP.newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Posts a dynamic as the signed-in user ("0" text, "1" picture keys, "2" cover + video keys) and returns its id. */
    public static int post(String type, String content, String keys) {
        call("Dynamic/NewIssueDynamic", "type", type, "content", content, "url", keys, "deo_img", "0");
        return newest().get("dynamic_id").getAsInt();
    }

    /** The newest post of the feed, as the backend lists it to the signed-in user. */
    public static JsonObject newest() {
        return call("Dynamic/NewDynamicList", "page", 1).getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
    }

    /**
     * Shows the feed tab in a plain activity, on a connected network (that broadcast is sticky). MainActivity hosts it
     * among its other tabs, whose lists would answer this screen's view look-ups first (MainActivityTest opens the tabs).
     */
    public static FragmentActivity showFeed() {
        resetFastClick();
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DynamicFragment()).commitNow();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        View empty = activity.findViewById(R.id.rl_no_data);
        Me.waitFor(() -> list.getAdapter().getItemCount() > 0 || empty.getVisibility() == View.VISIBLE);
        layout(activity);
        return activity;
    }

    /** Robolectric restarts SystemClock for every test while ClickUtil keeps its last click: forget it. */
    public static void resetFastClick() {
        try {
            Field last = ClickUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The row of a list showing the text, waiting for it (the screen is laid out each time). */
    public static View row(Activity activity, RecyclerView list, String text) {
        View[] row = new View[1];
        Me.waitFor(() -> {
            layout(activity);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (text(list.getChildAt(i), text) != null) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** Measures and lays the window out at a phone's size, so rows get bound and gestures land. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** A vertical drag on the view from y0 to y1, then lift. */
    public static void drag(View view, int y0, int y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 500, y0 + (y1 - y0) * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 500, y1, 0));
    }

    /** The first text view under root showing the text, or null. */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The resource an image view shows. */
    public static int image(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** Answers the picker the screen opened (Phoenix stand-in: the system picker) with a small file. */
    public static File pick(Activity activity, String name) {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return file;
    }
}
