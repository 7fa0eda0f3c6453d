/*
 * Tests the invitation sign-up screen under Robolectric. Setup registers a host and a guest and
 * has the host publish one invitation, giving its theme, item, site and treat fields as key-value
 * pairs. open signs a user in, routes to the screen with the invitation id and waits for the
 * loaded detail. status reads the first applicant's status from the server, so tests can check the
 * server side as well as the screen. rebind makes the list bind its rows again, so a test can
 * check that a row keeps its answer. The tests cover the guest signing up and reaching the chat,
 * the host agreeing and skipping the gift step, a gift with no gold, and the host choosing to
 * reconsider.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.invitation.Backend;
import com.cy.yaoyue.ui.ChatActivity;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OauthTokenRec;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ToSignUpNewActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();
    private OauthTokenRec host, guest;
    private int invite;

    @Before
    public void anInvitationAndAGuest() {
        host = Backend.newUser("发起人", 0);
        guest = Backend.newUser("报名人", 0);
        // The arguments after the host are key-value pairs; the theme "1" is what the chat intent
        // is later expected to carry.
        invite = Backend.invite(host, "themeId", "1", "items_name", "美食", "site", "海底捞", "is_treat", "3");
    }

    private ToSignUpNewActivity open(OauthTokenRec who) {
        Backend.signIn(who);
        ARouter.getInstance().build("/hnlf/user/toSignUp").withInt("id", invite).navigation();
        ToSignUpNewActivity page = Backend.next();
        // The "AA制" text is waited for as the sign that the invitation detail has been drawn.
        Backend.await(() -> Backend.find(page.getWindow().getDecorView(), "AA制") != null);
        return page;
    }

    /**
     * Takes index 0 of the apply list, so callers need exactly one applicant; each test that calls
     * it has the guest apply once. The values the tests expect are "0" after sign-up, "1" after
     * agreeing and "2" after reconsidering.
     */
    private String status() {
        JsonObject apply = Backend.post("Invite/NewInviteInfo", Backend.token(host), "inviteId", invite)
                .getAsJsonObject("data").getAsJsonObject("apply");
        return apply.getAsJsonArray("list").get(0).getAsJsonObject().get("status").getAsString();
    }

    /** Binds the rows of the list that shows text again, as scrolling them off and back does. */
    private static void rebind(View root, String text) {
        ((RecyclerView) Backend.row(root, text).getParent()).getAdapter().notifyDataSetChanged();
        // Letting the main looper run for 100 ms gives the layout pass that rebinds the rows time
        // to happen before the caller looks at the screen again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String username(OauthTokenRec rec) {
        return rec.getData().getUserinfo().getUsername();
    }

    @Test
    public void aGuestSignsUpAndChatsWithTheHost() {
        ToSignUpNewActivity page = open(guest);
        Backend.tap(page.getWindow().getDecorView(), "我感兴趣");
        // Success is seen as the "报名成功" toast; the "待查看" status on the same screen is checked only
        // after that toast has appeared.
        Backend.await(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(Backend.find(page.getWindow().getDecorView(), "待查看"));
        Intent chat = Backend.started();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens with the host's username, the invitation id and theme 1 from setup, and
        // the server holds the sign-up with status "0".
        assertEquals(username(host), chat.getStringExtra("userId"));
        assertEquals(invite, chat.getIntExtra("id", 0));
        assertEquals(1, chat.getIntExtra("themeId", 0));
        assertEquals("0", status());
    }

    @Test
    public void theHostAgreesSkipsTheGiftAndNoticesTheGuest() {
        // A gift is attached to the invitation before the guest applies; with it, tapping 同意 is
        // expected to open a dialog offering 跳过 and 赠送.
        Backend.post("Invite/GiveGifts", Backend.token(host), "inviteId", invite, "giftId", 1);
        Backend.post("Invite/Apply", Backend.token(guest), "inviteId", invite);
        ToSignUpNewActivity page = open(host);
        View root = page.getWindow().getDecorView();
        assertNotNull(Backend.find(root, "报名人数共计1人"));
        Backend.tap(root, "同意");
        // The dialog shows up only after the tap's round trip, so the test waits for its 跳过 button
        // before tapping it.
        Backend.await(() -> Backend.find(Backend.dialog(), "跳过") != null);
        Backend.tap(Backend.dialog(), "跳过");
        // "已同意" shows already on the answer to "同意"; only the answer to "跳过" takes the buttons away and marks the row agreed
        Backend.await(() -> Backend.find(root, "已同意") != null && Backend.find(root, "同意") == null);
        assertEquals("1", status());
        // bound again (scrolled off and back), the row still shows the answer
        rebind(root, "已同意");
        assertNotNull(Backend.find(root, "已同意"));
        assertNull(Backend.find(root, "同意"));
        // The notice to the guest carries the same state "1" that the server now holds, along with
        // the invitation id as a string.
        List<EMMessage> sent = Backend.messages(username(guest));
        assertEquals("1", sent.get(0).getStringAttribute("noticeState", ""));
        assertEquals(String.valueOf(invite), sent.get(0).getStringAttribute("noticeInviteId", ""));
    }

    @Test
    public void addingAGiftWithoutGoldAsksToBuyGold() {
        // Same gift setup as above; here the host takes 赠送, has bought no gold in this test, and
        // the expected answer is the "金币不足" toast.
        Backend.post("Invite/GiveGifts", Backend.token(host), "inviteId", invite, "giftId", 1);
        Backend.post("Invite/Apply", Backend.token(guest), "inviteId", invite);
        ToSignUpNewActivity page = open(host);
        Backend.tap(page.getWindow().getDecorView(), "同意");
        Backend.await(() -> Backend.find(Backend.dialog(), "赠送") != null);
        Backend.tap(Backend.dialog(), "赠送");
        Backend.await(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theHostConsidersAndNoticesTheGuest() {
        Backend.post("Invite/Apply", Backend.token(guest), "inviteId", invite);
        ToSignUpNewActivity page = open(host);
        // No gift is attached in this test; the host taps 再考虑 straight away.
        Backend.tap(page.getWindow().getDecorView(), "再考虑");
        // the notice is sent once the server's answer reaches the screen
        Backend.await(() -> !Backend.messages(username(guest)).isEmpty());
        // After 再考虑, both the server status and the notice state are expected to be "2".
        assertEquals("2", status());
        assertEquals("2", Backend.messages(username(guest)).get(0).getStringAttribute("noticeState", ""));
        rebind(page.getWindow().getDecorView(), "再考虑");
        // After the list binds its rows again, the 再考虑 checkbox is expected to stay checked, so
        // the row keeps the answer.
        assertTrue(((CheckBox) Backend.find(page.getWindow().getDecorView(), "再考虑")).isChecked());
    }
}
