package com.cy.yaoyue.wallet;

import android.widget.EditText;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.DemoHelper;
import com.cy.yaoyue.R;
import com.cy.yaoyue.backend.StubBackend;
import com.cy.yaoyue.person.Me;
import com.cy.yaoyue.ui.LoginActivity;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.logic.info.SharedInfo;
import com.hyphenate.chat.EMClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the wallet screens: logs in through the login screen, and reads or sets the backend's own state
 * (the backend runs in the system class loader, outside Robolectric's sandbox).
 */
public final class Wallet {

    /** The wallet tests' rule: ARouter reset, and the IM client signed out after each test. */
    public static class Session extends ARouterReset {
        @Override
        protected void after() {
            logout();
            super.after();
        }
    }

    /** Logs a phone in as a user would: asks for the SMS code, types it and taps login. */
    public static void login(String phone) {
        logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(phone);
        login.findViewById(R.id.timeButton).performClick();
        Me.waitFor(() -> StubBackend.lastSmsCode(phone) != null);
        ((EditText) login.findViewById(R.id.cet_code)).setText(StubBackend.lastSmsCode(phone));
        login.login(null);
        Me.waitFor(login::isFinishing);
        // the screen the login goes on to (profile form or main screen) is not one these tests look at
        Me.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
    }

    /** Signs the IM client out: its state outlives a test, and a login screen would skip itself. */
    public static void logout() {
        SharedInfo.getInstance().saveValue(UserLogic.IS_LAND, false);
        DemoHelper.getInstance().logout(true, null);
        Me.waitFor(() -> !EMClient.getInstance().isLoggedInBefore());
    }

    /** Sets a field of the backend's user with this phone (test code only: nothing in the app may). */
    public static void set(String phone, String field, Object value) {
        Object user = user(phone);
        reflect(() -> {
            field(user.getClass(), field).set(user, value);
            return null;
        });
    }

    public static Object get(String phone, String field) {
        return value(user(phone), field);
    }

    /** Books an earning of this type for the user with this phone, from the user with the other phone. */
    public static void earn(String phone, String fromPhone, String type, double money) {
        Object to = user(phone);
        reflect(() -> {
            Method earn = backend("TradeApi").getDeclaredMethod("earn", to.getClass(), to.getClass(), String.class, double.class);
            earn.setAccessible(true);
            return earn.invoke(null, to, user(fromPhone), type, money);
        });
    }

    /** The backend's orders of this phone's user, each as "goods record pay paid". */
    public static List<String> orders(String phone) {
        Object id = get(phone, "id");
        List<String> list = new ArrayList<>();
        for (Object o : table("orders").values()) {
            if (value(o, "user").equals(id)) {
                list.add(value(o, "goods") + " " + value(o, "record") + " " + value(o, "pay") + " " + value(o, "paid"));
            }
        }
        return list;
    }

    private static Object user(String phone) {
        for (Object u : table("users").values()) {
            if (phone.equals(value(u, "phone"))) return u;
        }
        throw new AssertionError("no user " + phone);
    }

    private static Map<?, ?> table(String name) {
        return (Map<?, ?>) reflect(() -> field(backend("Db"), name).get(null));
    }

    private static Object value(Object o, String name) {
        return reflect(() -> field(o.getClass(), name).get(o));
    }

    private static Class<?> backend(String name) throws ClassNotFoundException {
        return Class.forName("com.cy.yaoyue.backend." + name, true, ClassLoader.getSystemClassLoader());
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object reflect(Callable<Object> call) {
        try {
            return call.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The lock the backend stand-in holds while it answers a request (its Db class). */
    public static Object backend() {
        return reflect(() -> backend("Db"));
    }
}
