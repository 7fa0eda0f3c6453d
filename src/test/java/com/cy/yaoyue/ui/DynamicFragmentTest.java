/*
 * Robolectric tests of the dynamics feed: one user posts entries through Dyn.post, another signs
 * in, and Dyn.showFeed hosts the feed. Dyn.row finds a row by its text, Me.waitFor polls until
 * asynchronous loads settle, and Me.started returns the intent of a started screen. The tests
 * cover ten-per-page paging, a refresh that ends without a network, likes counted on the server,
 * the screens opened from pictures, videos and the post button, and a like made in the detail
 * screen showing on the row.
 */
package com.cy.yaoyue.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.dynamic.Dyn;
import com.cy.yaoyue.person.Me;
import com.cy.yaoyue.yuan.business.selectimage.ui.PreviewImageActivity;
import com.cy.yaoyue.yuan.business.user.ui.DetailDynamicActivity;
import com.cy.yaoyue.yuan.business.user.ui.ReleaseDynamicActivity;
import com.cy.yaoyue.yuan.business.user.ui.SuperPlayerActivity;
import com.cy.yaoyue.yuan.refresh.UltimateRefreshView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jzvd.Jzvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DynamicFragmentTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    @Test
    public void feedShowsTenAndPullUpLoadsTheNextPage() {
        Dyn.login("13900000101");
        // Eleven posts exceed the ten-row first page; the newest, "第11条", is on that page and
        // "第1条" appears only after more are loaded.
        for (int i = 1; i <= 11; i++) Dyn.post("0", "第" + i + "条", "");
        Dyn.loginThroughScreen("13900000102");
        FragmentActivity feed = Dyn.showFeed();
        RecyclerView list = feed.findViewById(R.id.recycler_view);
        assertEquals(10, list.getAdapter().getItemCount());
        Dyn.row(feed, list, "第11条");

        // Scrolls to the end, lays the screen out again, then drags upward on the refresh view to
        // ask for the next page.
        list.scrollBy(0, 100000);
        Dyn.layout(feed);
        Dyn.drag(feed.findViewById(R.id.refreshView), 1500, 600);
        Me.waitFor(() -> list.getAdapter().getItemCount() > 10);
        // Position 10 is the eleventh row, the oldest post, which must be scrolled into view for
        // Dyn.row to find it.
        list.scrollToPosition(10);
        Dyn.row(feed, list, "第1条");
    }

    @Test
    public void pullDownWithoutANetworkEnds() {
        Dyn.login("13900000141");
        Dyn.post("0", "断网下拉", "");
        FragmentActivity feed = Dyn.showFeed();
        // Clearing the active network makes the header refresh run offline; it must still retract
        // to scroll position 0.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        UltimateRefreshView refresh = feed.findViewById(R.id.refreshView);
        refresh.headerRefreshing();
        Me.waitFor(() -> refresh.getScrollY() == 0);
        assertEquals(0, refresh.getScrollY());
    }

    @Test
    public void likeIsCountedOnTheServer() {
        Dyn.login("13900000111");
        Dyn.post("0", "点个赞吧", "");
        Dyn.login("13900000112");
        FragmentActivity feed = Dyn.showFeed();
        View row = Dyn.row(feed, feed.findViewById(R.id.recycler_view), "点个赞吧");
        row.findViewById(R.id.ll_love).performClick();
        TextView count = row.findViewById(R.id.tv_praise_num);
        // The like is done once the count shows "1"; the heart icon changes and the server's
        // newest entry reports is_praise "1".
        Me.waitFor(() -> "1".contentEquals(count.getText()));
        assertEquals(R.mipmap.love, Dyn.image(row.findViewById(R.id.img_love)));
        assertEquals("1", Dyn.newest().get("is_praise").getAsString());
    }

    @Test
    public void picturesVideosAndThePostButtonOpenTheirScreens() {
        Dyn.login("13900000121");
        // Type "2" carries a cover and a video file, and type "1" carries two pictures; both are
        // comma-separated.
        Dyn.post("2", "一段视频", "cover.png,movie.mp4");
        Dyn.post("1", "两张照片", "a.png,b.png");
        FragmentActivity feed = Dyn.showFeed();
        RecyclerView list = feed.findViewById(R.id.recycler_view);

        ((ViewGroup) Dyn.row(feed, list, "两张照片").findViewById(R.id.nineGridLayout)).getChildAt(1).performClick();
        Intent preview = Me.started();
        assertEquals(PreviewImageActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("selectPosition", 0));
        assertTrue(preview.getBooleanExtra("isSelf", false));
        assertEquals(2, preview.getParcelableArrayListExtra("preview_images").size());

        Dyn.row(feed, list, "一段视频").findViewById(R.id.ivVideoStart).performClick();
        Intent player = Me.started();
        assertEquals(SuperPlayerActivity.class.getName(), player.getComponent().getClassName());
        // Building the player from the same intent shows that the video file name is joined to the
        // static host.
        SuperPlayerActivity superPlayer = Robolectric.buildActivity(SuperPlayerActivity.class, player).setup().get();
        assertEquals("http://static.example/movie.mp4", ((Jzvd) superPlayer.findViewById(R.id.videoplayer)).jzDataSource.getCurrentUrl());

        feed.findViewById(R.id.img_issue_dynamic).performClick();
        assertEquals(ReleaseDynamicActivity.class.getName(), Me.started().getComponent().getClassName());
    }

    @Test
    public void likeInTheDetailShowsOnTheRow() {
        Dyn.login("13900000131");
        Dyn.post("0", "详情里点赞", "");
        Dyn.login("13900000132");
        FragmentActivity feed = Dyn.showFeed();
        RecyclerView list = feed.findViewById(R.id.recycler_view);
        Dyn.row(feed, list, "详情里点赞").findViewById(R.id.ll_dynamic_item).performClick();
        // The detail screen is built from the intent the row tap started; llSubmit becoming
        // visible marks the loaded detail.
        DetailDynamicActivity detail = Robolectric.buildActivity(DetailDynamicActivity.class, Me.started()).setup().get();
        Me.waitFor(() -> detail.findViewById(R.id.llSubmit).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.llLove).performClick();
        Me.waitFor(() -> "1".contentEquals(((TextView) detail.findViewById(R.id.tvLoveNum)).getText()));
        // Going back must carry the detail's like to the feed row without a reload by the test.
        detail.findViewById(R.id.img_back).performClick();

        View row = Dyn.row(feed, list, "详情里点赞");
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_praise_num)).getText().toString());
        assertEquals(R.mipmap.love, Dyn.image(row.findViewById(R.id.img_love)));
    }
}
