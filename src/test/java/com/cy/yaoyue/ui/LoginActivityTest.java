/*
 * Robolectric tests of the login screen covering phone-and-SMS login, refused input, QQ and WeChat
 * sign-in that lead to phone binding, and the agreement links. The real activity is driven through
 * MainKit helpers, and SMS codes are read back from StubBackend.lastSmsCode. Each test checks the
 * next started intent, the toasts shown, and whether UserLogic.isLand reports a signed-in user.
 */
package com.cy.yaoyue.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.backend.StubBackend;
import com.cy.yaoyue.main.MainKit;
import com.cy.yaoyue.yuan.business.common.ui.MyWebViewActivity;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.ui.BindphoneActivity;
import com.cy.yaoyue.yuan.business.user.ui.PerferctInformationGenderActivity;
import com.hyphenate.chat.EMClient;
import com.tencent.tauth.Tencent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    @Test
    public void launcherShowsPhoneCodeAndCodeButton() {
        // setup() takes the activity through create, start and resume, so its views exist. The
        // first screen must show the phone field, the code field and the send-code button
        // together.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.username).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cet_code).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timeButton).getVisibility());
    }

    @Test
    public void phoneAndSmsCodeLogInThenAutoLoginSkipsTheForm() throws Exception {
        // typedLogin gets a fresh phone, so the account is new. The toast proves a code was sent
        // before the login button is tapped.
        LoginActivity login = MainKit.typedLogin(MainKit.newPhone()).get();
        assertTrue(ShadowToast.showedToast("验证码已发送"));
        MainKit.tap(login.getWindow().getDecorView(), "登录");
        Intent next = MainKit.nextStarted();
        // a new account has no profile yet
        assertEquals(PerferctInformationGenderActivity.class.getName(), next.getComponent().getClassName());
        // The signed-in state is polled because it need not be set yet when the next screen is
        // started.
        MainKit.waitUntil(UserLogic::isLand);
        // The chat client's current user must equal the stored username, so logging in also signs
        // in to EMClient.
        assertEquals(UserLogic.getOauthTokenRec().getData().getUserinfo().getUsername(), EMClient.getInstance().getCurrentUser());
        assertTrue(login.isFinishing());

        // A second LoginActivity, built while the session is stored, skips the form. It starts the
        // profile screen at once and finishes itself.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(PerferctInformationGenderActivity.class.getName(), MainKit.nextStarted().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void badPhoneOrCodeIsRefused() throws Exception {
        String phone = MainKit.newPhone();
        LoginActivity login = MainKit.typedLogin(phone).get();
        View screen = login.getWindow().getDecorView();
        ((EditText) login.findViewById(R.id.cet_code)).setText("12");
        // A two-digit code is refused without a server answer: the validate_code toast is read
        // right after the tap, with no waiting.
        MainKit.tap(screen, "登录");
        assertEquals(login.getString(R.string.validate_code), ShadowToast.getTextOfLatestToast());
        // Picks a code that surely differs from the one the stub sent. If the real code is "0000"
        // the test types "1111", otherwise it types "0000".
        String wrong = StubBackend.lastSmsCode(phone).equals("0000") ? "1111" : "0000";
        ((EditText) login.findViewById(R.id.cet_code)).setText(wrong);
        MainKit.tap(screen, "登录");
        // Only the server can tell that a well-formed code is wrong, so the toast is awaited here.
        MainKit.waitUntil(() -> ShadowToast.showedToast("验证码错误"));
        ((EditText) login.findViewById(R.id.username)).setText("1234567");
        // A seven-digit phone fails the phone check, and the validate_phone toast is shown at
        // once.
        MainKit.tap(screen, "登录");
        assertEquals(login.getString(R.string.validate_phone), ShadowToast.getTextOfLatestToast());
        // None of the three attempts started a screen or signed the user in.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(!UserLogic.isLand());
    }

    @Test
    public void qqAccountWithoutPhoneBindsOneThenLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.img_qq_login).performClick();
        // In the test environment the QQ button first ends with the failure toast. The QQ result
        // is then delivered by hand through onActivityResult.
        MainKit.waitUntil(() -> ShadowToast.showedToast("登录失败"));
        // what QQ hands back once a user signs in there
        shadowOf(login).callOnActivityResult(Tencent.REQUEST_LOGIN, Activity.RESULT_OK, new Intent().putExtra(Tencent.KEY_RESPONSE,
                "{\"openid\":\"qq-open-1\",\"access_token\":\"qq-token-" + MainKit.newPhone() + "\",\"expires_in\":\"7776000\"}"));
        Intent bind = MainKit.nextStarted();
        assertEquals(BindphoneActivity.class.getName(), bind.getComponent().getClassName());
        // The bind screen is told that the account came from QQ.
        assertEquals("qq", bind.getStringExtra("type"));

        Activity binding = MainKit.open(bind);
        String phone = MainKit.newPhone();
        ((EditText) binding.findViewById(R.id.username)).setText(phone);
        // Sends a code to the new phone, then waits until the stub has recorded one for it.
        binding.findViewById(R.id.timeButton).performClick();
        MainKit.waitUntil(() -> StubBackend.lastSmsCode(phone) != null);
        // a mistyped code is refused and the screen stays for another try
        ((EditText) binding.findViewById(R.id.cet_code)).setText(StubBackend.lastSmsCode(phone).equals("0000") ? "1111" : "0000");
        MainKit.tap(binding.getWindow().getDecorView(), "绑定并登录");
        MainKit.waitUntil(() -> ShadowToast.showedToast("验证码错误"));
        assertFalse(binding.isFinishing());
        ((EditText) binding.findViewById(R.id.cet_code)).setText(StubBackend.lastSmsCode(phone));
        // Retries with the code the stub really sent. This time binding goes through, the profile
        // screen is started and the bind screen finishes.
        MainKit.tap(binding.getWindow().getDecorView(), "绑定并登录");
        assertEquals(PerferctInformationGenderActivity.class.getName(), MainKit.nextStarted().getComponent().getClassName());
        MainKit.waitUntil(UserLogic::isLand);
        // The stored user record now has is_tel "1" after the phone is bound.
        assertEquals("1", UserLogic.getOauthTokenRec().getData().getUserinfo().getIs_tel());
        assertTrue(binding.isFinishing());
    }

    @Test
    public void weChatCodeSignsInThroughTheServer() throws Exception {
        // The controller is kept, not just the activity, so newIntent can deliver the code the way
        // WeChat would.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.img_we_chat_login).performClick();
        // the code WeChat hands back through WXEntryActivity
        login.newIntent(new Intent().putExtra("code", "wx-" + MainKit.newPhone()));
        // The server answer to the WeChat code leads to the bind screen with type "wechat", the
        // same route QQ takes.
        Intent bind = MainKit.nextStarted();
        assertEquals(BindphoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("wechat", bind.getStringExtra("type"));
    }

    @Test
    public void agreementAndPrivacyOpenAsWebPages() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_agreement).performClick();
        Intent agreement = MainKit.nextStarted();
        assertEquals(MyWebViewActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement is a fixed URL shown in the web activity. The privacy link is checked only
        // by the title extra it passes.
        assertEquals("http://app.example/net/deal", agreement.getStringExtra("url"));
        login.findViewById(R.id.tvPrivacy).performClick();
        assertEquals("邀约用户隐私协议", MainKit.nextStarted().getStringExtra("title"));
    }
}
