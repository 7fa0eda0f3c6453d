/*
 * Exercises the home screen's video-chat grid and the detail screen it opens, against users seeded
 * through HomeUsers. Two tests share a setup that fills exactly one page and scrolls to its end.
 * They then check either that a second page arrives, or that a pull-to-refresh issued while that
 * page is pending leaves only page one. The third test opens one user's detail screen and walks
 * its like, add-friend, gift and call buttons for a signed-in user with no gold. The row helper
 * finds a grid row by its shown name after forcing a layout.
 */
package com.cy.yaoyue.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.home.HomeUsers;
import com.cy.yaoyue.yuan.views.custom.recycleview.SwipeRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class VideoChatFragmentTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();


    /** Eleven video users named prefix0.., a man signed in as me; the video grid shows page one (10) and is scrolled to its end. */
    private static SwipeRecyclerView scrolledToPageOnesEnd(String prefix, String me) {
        // Eleven users against a page of ten leaves exactly one user for the second page, so any
        // count above ten proves a page was appended.
        for (int i = 0; i < 11; i++) HomeUsers.videoUser(prefix + i);
        HomeUsers.signIn(HomeUsers.register(me, 1));
        AppCompatActivity home = HomeUsers.host(new HomeFragment());
        HomeUsers.tap(home, R.id.llVideoChat);
        SwipeRecyclerView list = home.findViewById(R.id.sRecycleView);
        // the grid's adapter also counts its footer row
        HomeUsers.waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() - 1 == 10);
        HomeUsers.layout(home);
        // A scroll far past the content stops at the grid's end, which is what brings in the next
        // page.
        list.getRecyclerView().scrollBy(0, 100000);
        return list;
    }

    @Test
    public void videoUsersPageInAsTheGridReachesItsEnd() {
        SwipeRecyclerView list = scrolledToPageOnesEnd("视频", "刷视频");
        HomeUsers.waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() - 1 > 10);
        assertTrue(list.getRecyclerView().getAdapter().getItemCount() - 1 > 10);
    }

    @Test
    public void pullToRefreshWhileALoadMoreIsPendingShowsPageOne() throws Exception {
        SwipeRecyclerView list = scrolledToPageOnesEnd("刷新", "边翻边刷");
        // the next page's answer is waiting on the main looper when the list is pulled down
        Thread.sleep(1500);
        list.setRefreshing(true);
        // The count is read only once the list's first child has collapsed to zero height. Ten
        // rather than eleven shows that the late second page was not appended after the refresh.
        HomeUsers.waitFor(() -> list.getChildAt(0).getLayoutParams().height == 0);
        assertEquals(10, list.getRecyclerView().getAdapter().getItemCount() - 1);
    }

    @Test
    public void detailPlaysTheVideoTakesALikeAndAsksForGoldBeforeACall() {
        HomeUsers.videoUser("视频聊的她");
        HomeUsers.signIn(HomeUsers.register("想视频", 1));
        AppCompatActivity home = HomeUsers.host(new HomeFragment());
        HomeUsers.tap(home, R.id.llVideoChat);
        RecyclerView grid = ((SwipeRecyclerView) home.findViewById(R.id.sRecycleView)).getRecyclerView();
        HomeUsers.waitFor(() -> row(home, grid, "视频聊的她") != null);
        row(home, grid, "视频聊的她").performClick();
        Intent open = HomeUsers.started();
        VideoChatDetailActivity detail = Robolectric.buildActivity(VideoChatDetailActivity.class, open).setup().get();
        View screen = detail.getWindow().getDecorView();
        HomeUsers.waitFor(() -> detail.findViewById(R.id.rlVideoChatButton).getVisibility() == View.VISIBLE);
        assertEquals("视频聊的她", HomeUsers.text(screen, R.id.tvNickName));
        assertEquals("20金币/分钟", HomeUsers.text(screen, R.id.tvVideoChatPrice));

        detail.findViewById(R.id.llLove).performClick();
        HomeUsers.waitFor(() -> HomeUsers.text(screen, R.id.tvLoveNum).equals("1"));
        assertEquals("1", HomeUsers.text(screen, R.id.tvLoveNum));

        detail.findViewById(R.id.rlAddFriend).performClick();
        Dialog vip = ShadowDialog.getLatestDialog();
        assertEquals("您还不是会员，无法添加好友，开通VIP后和好友无限畅聊", HomeUsers.text(vip.getWindow().getDecorView(), R.id.tvContent));

        // The signed-in user has no gold, so the gift dialog reports zero remaining, and the call
        // button below must lead to the gold-short dialog instead of a call.
        detail.findViewById(R.id.ivSendGift).performClick();
        View gifts = HomeUsers.dialogWith(R.id.tv_gold_num).getWindow().getDecorView();
        HomeUsers.waitFor(() -> HomeUsers.text(gifts, R.id.tv_gold_num).equals("剩余：0金币"));
        assertEquals("剩余：0金币", HomeUsers.text(gifts, R.id.tv_gold_num));

        detail.findViewById(R.id.rlVideoChatButton).performClick();
        Dialog gold = ShadowDialog.getLatestDialog();
        assertEquals("金币不足，前去购买金币，才能与Ta聊天~", HomeUsers.text(gold.getWindow().getDecorView(), R.id.tvContent));
        gold.findViewById(R.id.tvBtn).performClick();
        assertEquals("com.cy.yaoyue.yuan.business.user.ui.BuyGoldActivity", HomeUsers.started().getComponent().getClassName());
    }

    /**
     * Returns null when no laid-out row shows the name, so callers poll it with waitFor. Rows
     * without a name view, such as the footer, are skipped, and only the children currently laid
     * out are searched.
     */
    static View row(AppCompatActivity home, RecyclerView grid, String name) {
        HomeUsers.layout(home);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tv = grid.getChildAt(i).findViewById(R.id.tvName);
            if (tv != null && HomeUsers.text(grid.getChildAt(i), R.id.tvName).equals(name)) return grid.getChildAt(i);
        }
        return null;
    }
}
