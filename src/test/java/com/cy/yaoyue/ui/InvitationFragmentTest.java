/*
 * Hosts InvitationFragment in a bare FragmentActivity, as the main screen does. Before each test,
 * one user publishes two invitations and another signs in. openTab sends the sticky connectivity
 * broadcast, attaches the fragment with a callback that records calls into screening, and waits
 * for the author's rows. The tests check the intents that rows and avatars start, theme filtering,
 * the publish sheet and screening callbacks, filters passed through setBundle, pull-to-refresh and
 * paging, and an offline pull that ends. Backend.find and Backend.tap locate views by text, and
 * Backend.await polls.
 */
package com.cy.yaoyue.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.invitation.Backend;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OauthTokenRec;
import com.cy.yaoyue.yuan.business.user.ui.SignUpBlindActivity;
import com.cy.yaoyue.yuan.business.user.ui.ToSignUpNewActivity;
import com.cy.yaoyue.yuan.business.user.ui.UserDetailsActivity;
import com.cy.yaoyue.yuan.refresh.UltimateRefreshView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The invitations tab, hosted as the main screen hosts it. */
@RunWith(RobolectricTestRunner.class)
public class InvitationFragmentTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();
    /**
     * Author of both invitations, later matched by its nickname and id.
     */
    private OauthTokenRec host;
    /**
     * Invitation ids returned by Backend.invite, compared with the "id" extra of started screens.
     */
    private int food, blind;
    /**
     * Callback calls recorded in order, so the test can check both which and when.
     */
    private final List<String> screening = new ArrayList<>();
    private InvitationFragment fragment;
    private View tab;
    private RecyclerView list;

    @Before
    public void twoInvitations() {
        host = Backend.newUser("邀约达人", 0);
        // Theme 1 with is_treat "3"; this row is later found by the text "AA制" and opens
        // ToSignUpNewActivity.
        food = Backend.invite(host, "themeId", "1", "items_name", "美食", "is_treat", "3");
        // Theme 4; its row is found by "相亲" and opens SignUpBlindActivity.
        blind = Backend.invite(host, "themeId", "4");
        Backend.signIn(Backend.newUser("看邀约的人", 1));
    }

    private void openTab() {
        // the system's sticky connectivity broadcast starts the first load
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new InvitationFragment();
        // The callback records strings instead of navigating, so the sheet and the screening
        // button can be checked without a main screen.
        fragment.setToScreening(new InvitationFragment.InvitationToScreening() {
            public void invToScreening() { screening.add("screening"); }
            public void invitation(int themeId) { screening.add("new " + themeId); }
        });
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        tab = main.getWindow().getDecorView();
        list = tab.findViewById(R.id.recycler_view);
        // The tab counts as open only when a row by the author appears.
        Backend.await(() -> Backend.find(list, "邀约达人") != null);
    }

    /**
     * Sends DOWN at fromY, four MOVE events each a quarter further, then UP at toY, 10 ms apart.
     * For drag(300, 1000) the moves land at 475, 650, 825 and 1000.
     */
    private void drag(int fromY, int toY) {
        View refresh = tab.findViewById(R.id.refreshView);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 4, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void rowsOpenTheirInvitationAndAvatarsTheirAuthor() {
        openTab();
        Backend.tap(list, "AA制");
        Intent detail = Backend.started();
        assertEquals(ToSignUpNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(food, detail.getIntExtra("id", 0));
        Backend.tap(list, "相亲");
        detail = Backend.started();
        assertEquals(SignUpBlindActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(blind, detail.getIntExtra("id", 0));
        // The avatar opens the author's details with the author's user id.
        Backend.row(list, "AA制").findViewById(R.id.img_head).performClick();
        detail = Backend.started();
        assertEquals(UserDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(host.getData().getUserinfo().getId(), detail.getIntExtra("id", 0));
    }

    @Test
    public void aThemeButtonShowsOnlyThatTheme() {
        openTab();
        Backend.tap(tab.findViewById(R.id.ll_horizontal), "相亲");
        Backend.await(() -> Backend.find(list, "AA制") == null && Backend.find(list, "相亲") != null);
    }

    @Test
    public void theSheetStartsANewInvitationAndScreeningOpens() {
        openTab();
        Backend.tap(tab, "发布");
        Backend.tap(Backend.dialog(), "游戏");
        Backend.tap(tab, "筛选");
        // Choosing "游戏" in the sheet calls invitation with 5 before the screening tap adds its
        // entry.
        assertEquals("[new 5, screening]", screening.toString());
    }

    @Test
    public void screeningFiltersTheList() {
        OauthTokenRec giver = Backend.newUser("送礼的人", 0);
        // A second user's theme 1 invitation carries gift 1, so the gift filter has a row to keep.
        Backend.post("Invite/GiveGifts", Backend.token(giver), "inviteId", Backend.invite(giver, "themeId", "1"), "giftId", 1);
        openTab();
        // the main screen hands the screening page's choice to the tab: 有礼物 is "1", 不限礼物 "0"
        Bundle gift = new Bundle();
        gift.putString("is_gift", "1");
        // Each setBundle reloads the list with the given filter; the 0 filter brings both authors
        // back.
        fragment.setBundle(gift);
        Backend.await(() -> Backend.find(list, "邀约达人") == null && Backend.find(list, "送礼的人") != null);
        gift.putString("is_gift", "0");
        fragment.setBundle(gift);
        Backend.await(() -> Backend.find(list, "邀约达人") != null && Backend.find(list, "送礼的人") != null);
        Bundle men = new Bundle();
        men.putString("gender", "1");
        fragment.setBundle(men);
        // With gender "1" the author made with 0 drops out.
        Backend.await(() -> Backend.find(list, "邀约达人") == null);
    }

    @Test
    public void pullingDownRefreshesAndPullingUpLoadsTheNextPage() {
        // Ten more invitations make the list longer than one page.
        for (int i = 0; i < 10; i++) Backend.invite(host, "themeId", "0", "theme_name", "散步" + i);
        openTab();
        int first = list.getAdapter().getItemCount();
        Backend.invite(host, "themeId", "0", "theme_name", "新来的邀约");
        // Dragging down refreshes: the new invitation appears while the count stays at one page.
        drag(300, 1000);
        Backend.await(() -> Backend.find(list, "新来的邀约") != null);
        assertEquals(first, list.getAdapter().getItemCount());
        list.scrollToPosition(first - 1);
        // Waits until the list cannot scroll further, so the upward drag reaches the load-more
        // footer.
        Backend.await(() -> !list.canScrollVertically(1));
        drag(1000, 100);
        Backend.await(() -> list.getAdapter().getItemCount() > first);
        assertNull(Backend.find(tab, "暂时还没有邀约哦"));
    }

    @Test
    public void aThemeSwitchEmptiesTheRowsAtOnceAndAnOfflinePullEnds() {
        for (int i = 0; i < 10; i++) Backend.invite(host, "themeId", "0", "theme_name", "遛弯" + i);
        openTab();
        // scrolled before the theme's answer comes
        Backend.find(tab.findViewById(R.id.ll_horizontal), "相亲").performClick();
        // Scrolled before the theme's answer, the list must still show only theme rows once it
        // lands.
        list.scrollBy(0, 100000);
        Backend.await(() -> Backend.find(list, "相亲") != null && Backend.find(list, "AA制") == null);
        // Clearing the active network makes the header refresh run offline; it must retract to
        // scroll position 0.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        UltimateRefreshView refresh = tab.findViewById(R.id.refreshView);
        refresh.headerRefreshing();
        Backend.await(() -> refresh.getScrollY() == 0);
        assertEquals(0, refresh.getScrollY());
    }
}
