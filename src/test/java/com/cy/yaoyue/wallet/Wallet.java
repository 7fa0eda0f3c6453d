package com.cy.yaoyue.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cy.yaoyue.DemoHelper;
import com.cy.yaoyue.R;
import com.cy.yaoyue.backend.StubBackend;
import com.cy.yaoyue.ui.LoginActivity;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.logic.info.SharedInfo;
import com.hyphenate.chat.EMClient;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the wallet screens: logs in through the login screen, waits for the backend's answers, and
 * reads or sets the backend's own state (it runs in the system class loader, outside Robolectric's sandbox).
 */
public final class Wallet {

    /** Idles the main looper until the condition holds (OkGo answers from background threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The next screen this one starts (ARouter's interceptors hand navigation to a background thread first). */
    public static Intent next(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs a phone in as a user would: asks for the SMS code, types it and taps login. */
    public static void login(String phone) throws Exception {
        logout();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(phone);
        login.findViewById(R.id.timeButton).performClick();
        await(() -> StubBackend.lastSmsCode(phone) != null);
        ((EditText) login.findViewById(R.id.cet_code)).setText(StubBackend.lastSmsCode(phone));
        ((LoginActivity) login).login(null);
        await(UserLogic::isLand);
    }

    /** Signs the IM client out: its state outlives a test, and a login screen would skip itself. */
    public static void logout() throws Exception {
        SharedInfo.getInstance().saveValue(UserLogic.IS_LAND, false);
        DemoHelper.getInstance().logout(true, null);
        await(() -> !EMClient.getInstance().isLoggedInBefore());
    }

    /** Sets a field of the backend's user with this phone (test code only: nothing in the app may). */
    public static void set(String phone, String field, Object value) throws Exception {
        Object user = user(phone);
        field(user.getClass(), field).set(user, value);
    }

    public static Object get(String phone, String field) throws Exception {
        Object user = user(phone);
        return field(user.getClass(), field).get(user);
    }

    /** Books an earning of this type for the user with this phone, from the user with the other phone. */
    public static void earn(String phone, String fromPhone, String type, double money) throws Exception {
        Object to = user(phone);
        Method earn = backend("TradeApi").getDeclaredMethod("earn", to.getClass(), to.getClass(), String.class, double.class);
        earn.setAccessible(true);
        earn.invoke(null, to, user(fromPhone), type, money);
    }

    /** The backend's orders of this phone's user, each as "goods record pay paid". */
    public static List<String> orders(String phone) throws Exception {
        Object id = get(phone, "id");
        List<String> list = new ArrayList<>();
        for (Object o : ((Map<?, ?>) field(backend("Db"), "orders").get(null)).values()) {
            Class<?> c = o.getClass();
            if (field(c, "user").get(o).equals(id)) list.add(field(c, "goods").get(o) + " " + field(c, "record").get(o)
                    + " " + field(c, "pay").get(o) + " " + field(c, "paid").get(o));
        }
        return list;
    }

    private static Object user(String phone) throws Exception {
        for (Object u : ((Map<?, ?>) field(backend("Db"), "users").get(null)).values()) {
            if (phone.equals(field(u.getClass(), "phone").get(u))) return u;
        }
        throw new AssertionError("no user " + phone);
    }

    private static Class<?> backend(String name) throws Exception {
        return Class.forName("com.cy.yaoyue.backend." + name, true, ClassLoader.getSystemClassLoader());
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
