package com.cy.yaoyue.person;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.backend.StubBackend;
import com.cy.yaoyue.yuan.business.selectimage.ui.SelectImageActivity;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OauthTokenRec;
import com.cy.yaoyue.yuan.logic.info.SharedInfo;
import com.cy.yaoyue.yuan.refresh.UltimateRefreshView;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import com.cy.yaoyue.yuan.business.user.dataModel.receive.QiniuRec;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper for the "me" tab: users made on the backend stand-in, and waiting for the app's requests. */
public final class Me {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static int phones = (int) (System.nanoTime() % 90000000);

    public static String phone() {
        return "139" + String.format("%08d", ++phones % 100000000);
    }

    /** A new user signed up by SMS with a completed profile (gender 1 man, 0 woman); returns the login record. */
    public static OauthTokenRec user(String phone, int gender, String nickname) {
        post(null, "Sms/send", "mobile", phone, "event", "mobilelogin");
        OauthTokenRec rec = new Gson().fromJson(post(null, "User/mobilelogin", "mobile", phone,
                "captcha", StubBackend.lastSmsCode(phone)), OauthTokenRec.class);
        String token = rec.getData().getUserinfo().getToken();
        post(token, "User/PerfectInfo", "gender", "" + gender, "nickname", nickname, "birthday", "1995-05-05",
                "province", "广东省", "city", "深圳市", "area", "南山区", "avatar", "", "referrer_invite_code", "");
        OauthTokenRec.DataBean.UserinfoBean info = rec.getData().getUserinfo();
        info.setIs_info("1");
        info.setGender(gender);
        info.setNickname(nickname);
        return rec;
    }

    /** Signs the app in as this user, as the login screen leaves it. */
    public static OauthTokenRec signIn(int gender, String nickname) {
        OauthTokenRec rec = user(phone(), gender, nickname);
        SharedInfo.getInstance().saveValue(UserLogic.IS_LAND, true);
        SharedInfo.getInstance().saveEntity(rec);
        DemoApplication.getInstance().resetToken();
        return rec;
    }

    public static String token(OauthTokenRec rec) {
        return rec.getData().getUserinfo().getToken();
    }

    /** Calls an endpoint of the backend stand-in as the user with this token (null: signed out). */
    public static String post(String token, String path, String... kv) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request.Builder req = new Request.Builder().url("https://app.example/api/" + path).post(form.build());
        if (token != null) req.header("token", token);
        try (okhttp3.Response r = HTTP.newCall(req.build()).execute()) {
            return r.body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Uploads a small file to the Qiniu stand-in under this key, as the app's uploads do. */
    public static void upload(String userToken, String key) {
        String upToken = new Gson().fromJson(post(userToken, "Qiniu/GetToken"), QiniuRec.class).getData().getToken();
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("token", upToken)
                .addFormDataPart("key", key).addFormDataPart("file", key, RequestBody.create(new byte[]{1, 2, 3}, null)).build();
        try (okhttp3.Response r = HTTP.newCall(new Request.Builder().url("http://up-z1.qiniup.com/").post(body).build()).execute()) {
            assertTrue(r.isSuccessful());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A signed-in woman with an avatar and a passed video certification. */
    public static OauthTokenRec signInCertified(String nickname) {
        OauthTokenRec rec = signIn(0, nickname);
        String token = token(rec);
        upload(token, "head" + phones);
        upload(token, "cover" + phones);
        post(token, "User/profile", "nickname", nickname, "url", "head" + phones);
        post(token, "User/Approve", "type", "4", "url", "cover" + phones + ",video" + phones);
        return rec;
    }

    /** The device's gallery: MediaStore lists one picture, a small PNG in the app's files. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            File picture = new File(getContext().getFilesDir(), "photo.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{picture.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The image picker, opened for a result by this screen: picks the gallery's picture and taps "完成". */
    public static void pickPicture(Activity screen) {
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        SelectImageActivity picker = Robolectric.buildActivity(SelectImageActivity.class, pick).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        clickText(picker, "完成");
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** Taps the view showing this text (title bar actions have no id). */
    public static void clickText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The next screen started (ARouter runs its interceptors on a background thread first). */
    public static Intent started() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    /** Runs the main looper (and its frames) until the condition holds (OkGo answers on the main thread), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** How many requests serverError has failed. */
    public static final java.util.concurrent.atomic.AtomicInteger SERVER_ERRORS = new java.util.concurrent.atomic.AtomicInteger();

    /** Until the returned call undoes it, the backend stand-in answers this API route with a server error (HTTP 500). */
    @SuppressWarnings("unchecked")
    public static Runnable serverError(String route) {
        try {
            // the server runs in the system class loader's copy of the stand-in (Robolectric's sandbox loads its own)
            Class<?> home = Class.forName(StubBackend.class.getName(), true, ClassLoader.getSystemClassLoader());
            java.lang.reflect.Field f = home.getDeclaredField("ROUTES");
            f.setAccessible(true);
            java.util.Map<String, Object> routes = (java.util.Map<String, Object>) f.get(null);
            Class<?> handler = Class.forName(home.getName() + "$Handler", true, home.getClassLoader());
            Object down = java.lang.reflect.Proxy.newProxyInstance(handler.getClassLoader(), new Class<?>[]{handler},
                    (proxy, method, args) -> {
                        SERVER_ERRORS.incrementAndGet();
                        throw new java.io.IOException("server error");
                    });
            Object old = routes.put(route, down);
            return () -> routes.put(route, old);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Pulls the header down while the route answers with a server error: the header shows, then goes back. */
    public static void failedHeaderRefresh(UltimateRefreshView refresh, String route) {
        Runnable undo = serverError(route);
        try {
            refresh.headerRefreshing();
            assertNotEquals(0, refresh.getScrollY());
            waitFor(() -> refresh.getScrollY() == 0);
        } finally {
            undo.run();
        }
    }

    /** The image picker's answer with these pictures (small PNGs of different sizes, written to the app's cache). */
    public static Intent pictures(Activity screen, String... names) {
        ArrayList<com.cy.yaoyue.yuan.business.selectimage.model.Image> images = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            File file = new File(screen.getCacheDir(), names[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(10 + i, 10 + i, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            com.cy.yaoyue.yuan.business.selectimage.model.Image image = new com.cy.yaoyue.yuan.business.selectimage.model.Image();
            image.setPath(file.getAbsolutePath());
            images.add(image);
        }
        return new Intent().putParcelableArrayListExtra("EXTRA_RESULT", images);
    }

    /** The backend stand-in's log so far (every API call with its parameters, every upload with its key). */
    public static String backendLog() {
        try {
            return new String(java.nio.file.Files.readAllBytes(new File("target/stub-backend.log").toPath()), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
