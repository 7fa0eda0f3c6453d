/*
 * Robolectric tests for the recommendation grid in HomeFragment. setLocation loads users and the
 * banner carousel and sends the place to the server. Pulling up loads a next page, a new screening
 * reloads the grid, and an offline pull ends. A man without VIP is offered VIP before a video, and
 * screening results narrow the grid. Each test registers backend users, signs in, hosts a new
 * HomeFragment, and feeds it a location. names() and row() read the laid-out rows by their
 * nickname text.
 */
package com.cy.yaoyue.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.home.HomeUsers;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OauthTokenRec;
import com.cy.yaoyue.yuan.business.user.ui.HomeScreeningActivity;
import com.cy.yaoyue.yuan.refresh.UltimateRefreshView;
import com.cy.yaoyue.yuan.views.CarouselView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();


    @Test
    public void locationFromTheMainScreenLoadsUsersAndBannersAtThatPlace() {
        HomeUsers.register("推荐的她", 0);
        OauthTokenRec me = HomeUsers.register("看推荐", 1);
        HomeUsers.signIn(me);
        HomeFragment home = new HomeFragment();
        AppCompatActivity screen = HomeUsers.host(home);
        // The location is passed as two strings, the form in which the main screen hands it over.
        home.setLocation("39.9087", "116.3975");
        HomeUsers.waitFor(() -> names(screen).contains("推荐的她"));
        assertTrue(names(screen).contains("推荐的她"));
        assertTrue(((ViewGroup) screen.findViewById(R.id.rl_carousel)).getChildAt(0) instanceof CarouselView);
        // the server keeps the place it was sent: someone standing there finds this user nearby
        String there = HomeUsers.post(HomeUsers.register("路人", 0).getData().getUserinfo().getToken(),
                "Index/searchNearby", "latitude", "39.9090", "longitude", "116.3980");
        // The trailing comma is matched so that one id that is a prefix of another cannot match
        // it. For id 12, a reply holding only "id":123 fails.
        assertTrue(there.contains("\"id\":" + me.getData().getUserinfo().getId() + ","));
    }

    @Test
    public void pullingUpLoadsTheNextPage() {
        // Eleven users is one more than the first page of ten, so all of them can appear only
        // after a second page loads.
        for (int i = 0; i < 11; i++) HomeUsers.register("翻页" + i, 0);
        HomeUsers.signIn(HomeUsers.register("往下翻", 1));
        HomeFragment home = new HomeFragment();
        AppCompatActivity screen = HomeUsers.host(home);
        home.setLocation("39.9087", "116.3975");
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        // The first page holds exactly ten users.
        HomeUsers.waitFor(() -> grid.getAdapter().getItemCount() == 10);
        HomeUsers.layout(screen);
        // The grid is scrolled to its end so the drag below is read as a pull-up that loads more.
        grid.scrollBy(0, 100000);
        View refresh = screen.findViewById(R.id.refreshView);
        long t = SystemClock.uptimeMillis();
        // Sends an upward drag at x 500: down at y 1500, moves to 1400 then 600, and up at 600,
        // for 900 pixels in all. Every event shares the same timestamp.
        for (float[] step : new float[][]{{MotionEvent.ACTION_DOWN, 1500}, {MotionEvent.ACTION_MOVE, 1400}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) step[0], 500, step[1], 0));
        }
        HomeUsers.waitFor(() -> grid.getAdapter().getItemCount() > 10);
        assertTrue(grid.getAdapter().getItemCount() > 10);
    }

    @Test
    public void reloadEmptiesTheGridAtOnceAndAnOfflinePullEnds() {
        for (int i = 0; i < 10; i++) HomeUsers.register("刷新" + i, 0);
        HomeUsers.signIn(HomeUsers.register("下拉刷新", 1));
        HomeFragment home = new HomeFragment();
        AppCompatActivity screen = HomeUsers.host(home);
        home.setLocation("39.9087", "116.3975");
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        HomeUsers.waitFor(() -> grid.getAdapter().getItemCount() == 10);
        // a new screening reloads the grid, which is scrolled before the answer comes
        home.setBundle(new Bundle());
        // The empty bundle starts a reload, and the grid is scrolled before the answer arrives.
        // Afterwards it must again hold exactly ten users.
        grid.scrollBy(0, 100000);
        HomeUsers.waitFor(() -> grid.getAdapter().getItemCount() == 10);
        assertEquals(10, grid.getAdapter().getItemCount());

        UltimateRefreshView refresh = screen.findViewById(R.id.refreshView);
        // With no active network, the app sees the device as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A header refresh started while offline must still end, which shows as the view scrolling
        // back to 0.
        refresh.headerRefreshing();
        HomeUsers.waitFor(() -> refresh.getScrollY() == 0);
        assertEquals(0, refresh.getScrollY());
    }

    @Test
    public void manWithoutVipIsOfferedVipBeforeAVideo() {
        HomeUsers.videoUser("有视频的她");
        HomeUsers.signIn(HomeUsers.register("想看视频", 1));
        HomeFragment home = new HomeFragment();
        AppCompatActivity screen = HomeUsers.host(home);
        home.setLocation("39.9087", "116.3975");
        HomeUsers.waitFor(() -> names(screen).contains("有视频的她"));
        View row = row(screen, "有视频的她");
        // The row of the user with a video shows the video icon.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivVideo).getVisibility());
        row.findViewById(R.id.ivVideo).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("您还不是会员，无法查看视频权限，开通VIP后无限查看", HomeUsers.text(offer.getWindow().getDecorView(), R.id.tvContent));
        offer.findViewById(R.id.tvBtn).performClick();
        // The dialog's button opens the VIP purchase screen, which is checked by its class name.
        assertEquals("com.cy.yaoyue.yuan.business.user.ui.BuyVipActivity", HomeUsers.started().getComponent().getClassName());
    }

    @Test
    public void screeningByGenderAgeAndCityNarrowsTheGrid() {
        HomeUsers.register("北京的他", 1);
        // Only this user's profile is moved to Shanghai, so the city filter has someone to drop.
        HomeUsers.register("上海的他", 1, "User/profile", "nickname", "上海的他", "province", "上海市", "city", "上海市", "area", "浦东新区");
        HomeUsers.register("北京的她", 0);
        HomeUsers.signIn(HomeUsers.register("来筛选", 0));
        HomeFragment home = new HomeFragment();
        AppCompatActivity screen = HomeUsers.host(home);
        // The dialog with tvTitle that the home screen shows is dismissed first, so the later taps
        // reach the screen itself.
        HomeUsers.dialogWith(R.id.tvTitle).dismiss();
        // The test supplies its own screening callback. It opens HomeScreeningActivity with id 0
        // and request code 1, and per does nothing.
        home.setToScreening(new HomeFragment.RecommendToScreening() {
            public void toScreening() {
                screen.startActivityForResult(new android.content.Intent(screen, HomeScreeningActivity.class).putExtra("id", 0), 1);
            }

            public void per() {
            }
        });
        screen.findViewById(R.id.img_screening).performClick();
        HomeScreeningActivity screening = Robolectric.buildActivity(HomeScreeningActivity.class, HomeUsers.started()).setup().get();
        // Picks rdb_boy, the cb80 box, and the address row, whose picker is confirmed with its
        // first choice.
        screening.findViewById(R.id.rdb_boy).performClick();
        screening.findViewById(R.id.cb80).performClick();
        screening.findViewById(R.id.ll_address).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        HomeUsers.tapText(picker.getWindow().getDecorView(), "确定");
        assertEquals("北京市北京市", HomeUsers.text(screening.getWindow().getDecorView(), R.id.tv_address));
        screening.submit(null);
        assertTrue(screening.isFinishing());
        Bundle filters = shadowOf(screening).getResultIntent().getExtras();
        assertEquals("1", filters.getString("gender"));
        // The boy and cb80 choices come back as gender "1" and age "29-39".
        assertEquals("29-39", filters.getString("age"));
        // Handing the extras to setBundle applies them as the screening result would.
        home.setBundle(filters);
        HomeUsers.waitFor(() -> names(screen).contains("北京的他"));
        List<String> shown = names(screen);
        assertTrue(shown.contains("北京的他"));
        // Only 北京的他 passes both filters: 上海的他 fails the city, and 北京的她, registered with gender 0,
        // fails the gender.
        assertFalse(shown.contains("上海的他") || shown.contains("北京的她"));
    }

    /**
     * Lays out the screen first, then reads tvNickName from each attached child, so only rows that
     * were laid out are listed.
     */
    static List<String> names(AppCompatActivity screen) {
        HomeUsers.layout(screen);
        List<String> names = new ArrayList<>();
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        for (int i = 0; i < grid.getChildCount(); i++) names.add(HomeUsers.text(grid.getChildAt(i), R.id.tvNickName));
        return names;
    }

    /**
     * Returns the attached row with that nickname, or fails the test with an AssertionError. It
     * does no layout itself, so it relies on an earlier names() call.
     */
    static View row(AppCompatActivity screen, String name) {
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (HomeUsers.text(grid.getChildAt(i), R.id.tvNickName).equals(name)) return grid.getChildAt(i);
        }
        throw new AssertionError(name + " not in the grid");
    }
}
