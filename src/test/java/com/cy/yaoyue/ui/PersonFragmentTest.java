/*
 * Robolectric tests for the "me" tab hosted in MainActivity. After a real SMS login, it shows the
 * profile and visitor state, caches the user, and sends its rows to the confirmation and settings
 * screens. A male user without VIP who opens visitors gets a VIP prompt instead of a new screen.
 */
package com.cy.yaoyue.ui;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.backend.StubBackend;
import com.cy.yaoyue.cache.UserCacheManager;
import com.cy.yaoyue.person.Me;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OauthTokenRec;
import com.cy.yaoyue.yuan.business.user.ui.ConfirmedActivity;
import com.cy.yaoyue.yuan.business.user.ui.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonFragmentTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    /** The "me" tab as MainActivity hosts it. */
    public static View showTab() {
        // Adds a fresh PersonFragment to MainActivity's content view with commitNow, so its view
        // exists when returned.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PersonFragment tab = new PersonFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab.getView();
    }

    @Test
    public void afterLoginTheTabShowsProfileAndVisitorsAndCachesTheUser() {
        String phone = Me.phone();
        OauthTokenRec me = Me.user(phone, 0, "小红");
        OauthTokenRec visitor = Me.user(Me.phone(), 1, "访客");
        // The visitor opens my detail page, which gives me exactly one recorded visitor.
        Me.post(Me.token(visitor), "User/NewUserDetail", "userId", "" + me.getData().getUserinfo().getId());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.username)).setText(phone);
        // The code the stub held before the tap is remembered, so the wait below ends only once a
        // new code has been sent.
        String used = StubBackend.lastSmsCode(phone);
        login.findViewById(R.id.timeButton).performClick();
        Me.waitFor(() -> !used.equals(StubBackend.lastSmsCode(phone)));
        ((TextView) login.findViewById(R.id.cet_code)).setText(StubBackend.lastSmsCode(phone));
        // Calls the login click handler directly, with no view.
        login.login(null);
        Me.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        View tab = showTab();
        TextView nickname = tab.findViewById(R.id.tv_nickname);
        Me.waitFor(() -> "小红".contentEquals(nickname.getText()));
        // The first visitor avatar is shown and the second hidden, matching the single visitor
        // recorded above.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.img_head0).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.img_head1).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.img_user_vip).getVisibility());
        // The cache holds the nickname under the user's chat username.
        assertEquals("小红", UserCacheManager.getFromCache(me.getData().getUserinfo().getUsername()).getNickName());

        Application app = RuntimeEnvironment.getApplication();
        tab.findViewById(R.id.ll_approve).performClick();
        Intent confirmed = Me.started();
        assertEquals(ConfirmedActivity.class.getName(), confirmed.getComponent().getClassName());
        // The confirmation screen is opened with id 0.
        assertEquals(0, confirmed.getIntExtra("id", -1));
        tab.findViewById(R.id.ll_setting).performClick();
        assertEquals(SettingActivity.class.getName(), Me.started().getComponent().getClassName());
    }

    @Test
    public void visitorsAskAManWithoutVipToBuyIt() {
        Me.signIn(1, "小明");
        View tab = showTab();
        Me.waitFor(() -> "小明".contentEquals(((TextView) tab.findViewById(R.id.tv_nickname)).getText()));
        // For this user the voice and video chat setting row is hidden.
        assertEquals(View.GONE, tab.findViewById(R.id.llVoiceVideoChatSetting).getVisibility());

        tab.findViewById(R.id.ll_visit).performClick();
        // No activity is started: the tap shows the VIP dialog checked next.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tvContent);
        assertEquals("您还不是会员，还不能查看访客，快去开通VIP吧~", content.getText().toString());
    }
}
