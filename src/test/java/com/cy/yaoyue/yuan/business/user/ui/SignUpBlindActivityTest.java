/*
 * Drives the blind-date sign-up screen under Robolectric against the in-test backend. Setup
 * registers a host and a guest and has the host publish one invitation, and every later step
 * reuses that invitation's id. The open helper signs one of the two users in, routes to the screen
 * by its path with the id, takes the started activity and waits for the invitation's content to be
 * drawn. In the first test the guest signs up from the screen and a chat opens. In the second the
 * guest applies through the backend, so the host's screen shows one applicant and the host agrees.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.invitation.Backend;
import com.cy.yaoyue.ui.ChatActivity;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OauthTokenRec;
import com.hyphenate.chat.EMMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SignUpBlindActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();
    private OauthTokenRec host, guest;
    private int invite;

    @Before
    public void aBlindDateAndAGuest() {
        host = Backend.newUser("相亲发起人", 0);
        guest = Backend.newUser("相亲报名人", 0);
        // The theme value "4" given here is what both tests later read back as an int, from the
        // chat intent and from the notice message.
        invite = Backend.invite(host, "themeId", "4", "content", "找个靠谱的人");
    }

    private SignUpBlindActivity open(OauthTokenRec who) {
        Backend.signIn(who);
        ARouter.getInstance().build("/hnlf/user/SignUpBlind").withInt("id", invite).navigation();
        SignUpBlindActivity page = Backend.next();
        // Waits until the content text given at setup is drawn, so the taps and lookups that
        // follow act on the loaded invitation detail.
        Backend.await(() -> Backend.find(page.getWindow().getDecorView(), "找个靠谱的人") != null);
        return page;
    }

    @Test
    public void aGuestSignsUpAndChatsWithTheHost() {
        SignUpBlindActivity page = open(guest);
        Backend.tap(page.getWindow().getDecorView(), "报名邀约");
        // "待查看" appearing on the same screen shows that the server has answered the sign-up; only
        // after that is the chat intent checked.
        Backend.await(() -> Backend.find(page.getWindow().getDecorView(), "待查看") != null);
        Intent chat = Backend.started();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(4, chat.getIntExtra("themeId", 0));
    }

    @Test
    public void theHostAgreesAndTheNoticeOpensThisBlindDate() throws Exception {
        // Applies as the guest straight through the backend, before the page opens, so the host's
        // screen loads with exactly one applicant.
        Backend.post("Invite/Apply", Backend.token(guest), "inviteId", invite);
        SignUpBlindActivity page = open(host);
        View root = page.getWindow().getDecorView();
        assertNotNull(Backend.find(root, "报名人数共计1人"));
        Backend.tap(root, "同意");
        Backend.await(() -> Backend.find(root, "已同意") != null);
        // Reads the first applicant's status back from the server; after the host agrees, the test
        // expects it to be "1".
        assertEquals("1", Backend.post("Invite/NewInviteInfo", Backend.token(host), "inviteId", invite).getAsJsonObject("data")
                .getAsJsonObject("apply").getAsJsonArray("list").get(0).getAsJsonObject().get("status").getAsString());
        // Agreeing is expected to leave a message for the guest whose attributes carry the theme
        // as an int and the invitation id as a string.
        EMMessage notice = Backend.messages(guest.getData().getUserinfo().getUsername()).get(0);
        assertEquals(4, notice.getIntAttribute("noticeTheme"));
        assertEquals(String.valueOf(invite), notice.getStringAttribute("noticeInviteId"));
    }
}
