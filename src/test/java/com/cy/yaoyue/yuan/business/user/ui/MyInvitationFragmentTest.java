/*
 * Tests the record page reached by the "visitRecordActivity" route, which ids 3 and 4 open on
 * their invitation pages. records() navigates and returns the decor view of the activity that
 * Backend started next. The tests check three behaviours. A guest sees an invitation they signed
 * up for, marked unread, and tapping it opens the sign-up detail with the invitation id. A host
 * sees a message naming who signed up. A pull while offline ends its refresh on both pages.
 * shown() picks the visible refresh view out of the view tree.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.invitation.Backend;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OauthTokenRec;
import com.cy.yaoyue.yuan.refresh.UltimateRefreshView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** My invitations and invitation messages, as the "me" tab's record page shows them. */
@RunWith(RobolectricTestRunner.class)
public class MyInvitationFragmentTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    private View records(int id) {
        ARouter.getInstance().build("/hnlf/user/visitRecordActivity").withInt("id", id).navigation();
        // Backend.next() returns the activity that the navigation just started, and the test works
        // on its whole decor view.
        return Backend.next().getWindow().getDecorView();
    }

    @Test
    public void myInvitationsListWhatISignedUpForAndOpenIt() {
        OauthTokenRec host = Backend.newUser("发起人", 0), guest = Backend.newUser("报名人", 0);
        // The row title joins "items_name" and "movie" with a middle dot, so this invitation shows
        // as "电影·城市之光".
        int invite = Backend.invite(host, "themeId", "2", "items_name", "电影", "movie", "城市之光");
        Backend.post("Invite/Apply", Backend.token(guest), "inviteId", invite);
        Backend.signIn(guest);
        View page = records(3);
        // The list loads asynchronously, so the test polls until the row's text appears.
        Backend.await(() -> Backend.find(page, "电影·城市之光") != null);
        // The guest has published nothing, so this page also shows the empty text for the guest's
        // own invitations next to the signed-up one.
        assertNotNull(Backend.find(page, "您现在还没有发布邀约哦"));
        assertNotNull(Backend.find(page, "未读"));
        Backend.tap(page, "电影·城市之光");
        Intent detail = Backend.started();
        assertEquals(ToSignUpNewActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page receives the invitation id as the int extra "id".
        assertEquals(invite, detail.getIntExtra("id", 0));
    }

    @Test
    public void invitationMessagesTellWhoSignedUp() {
        OauthTokenRec host = Backend.newUser("发起人", 0), guest = Backend.newUser("报名人乙", 0);
        // The guest applies to a "K歌" invitation created by the host. The host then signs in to
        // read the message about it.
        Backend.post("Invite/Apply", Backend.token(guest), "inviteId", Backend.invite(host, "themeId", "3", "items_name", "K歌"));
        Backend.signIn(host);
        View page = records(4);
        Backend.await(() -> Backend.find(page, "报名了您的邀约「K歌」") != null);
        assertNotNull(Backend.find(page, "报名人乙"));
    }

    /** The refresh view of the page shown. */
    private static UltimateRefreshView shown(View v) {
        // The search is depth-first. It returns the first UltimateRefreshView that is shown, so
        // refresh views on hidden pages are skipped; it returns null when none is visible.
        if (v instanceof UltimateRefreshView && v.isShown()) return (UltimateRefreshView) v;
        // The instanceof check is part of the loop condition, so a leaf view simply ends the loop
        // without a cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            UltimateRefreshView found = shown(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aPullWhileOfflineEndsItsRefreshOnBothRecords() {
        Backend.signIn(Backend.newUser("离线", 0));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network info, the app sees no connection when the pull starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int id : new int[]{3, 4}) {
            UltimateRefreshView refresh = shown(records(id));
            // The header refresh is started in code. After 100 ms of main-looper time, a scroll of
            // 0 means the header was scrolled back even though no request could be made.
            refresh.headerRefreshing();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(0, refresh.getScrollY());
        }
    }
}
