/*
 * Tests the user detail page as it is reached by tapping an avatar in the home screen's
 * recommended grid. HomeUsers registers users with profile fields, posts photos and dynamics with
 * their tokens, signs the viewer in and polls until a condition holds. openFromTheGrid hosts a
 * HomeFragment, waits for a grid row with the wanted nickname, taps its avatar and builds the page
 * from the intent that tap started. page and dataPage find a shown fragment by class. The tests
 * cover her profile, dynamics and data tabs, a woman's actions on a man's page, the gold check
 * before a voice call, the data tab being shown again, leaving before data arrives, and a refresh
 * with no network.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.home.HomeUsers;
import com.cy.yaoyue.ui.ChatActivity;
import com.cy.yaoyue.ui.HomeFragment;
import com.cy.yaoyue.ui.VoiceCallActivity;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OauthTokenRec;
import com.cy.yaoyue.yuan.refresh.UltimateRefreshView;
import com.hyphenate.chat.EMClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserDetailsActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();


    @Test
    public void profileFromTheGridShowsHerDataPhotosLabelsAndDynamics() {
        // After the name and the int come an endpoint and its key-value fields, which set her
        // nickname, height, region and labels at registration.
        OauthTokenRec her = HomeUsers.register("主页的她", 0, "User/profile", "nickname", "主页的她", "stature", "165",
                "province", "北京市", "city", "北京市", "area", "朝阳区", "UserLabelAdd", "1,101");
        String token = her.getData().getUserinfo().getToken();
        HomeUsers.post(token, "User/PhotoAdd", "url", "banner/3.png");
        HomeUsers.post(token, "Dynamic/NewIssueDynamic", "type", "0", "content", "今天去爬山了");
        // The viewer is registered and signed in last, so every request the page makes is sent on
        // the viewer's behalf.
        HomeUsers.signIn(HomeUsers.register("去她主页", 1));
        UserDetailsActivity page = openFromTheGrid("主页的她");
        View screen = page.getWindow().getDecorView();
        // The page fills in after its requests return; the name is waited for first, and the
        // fields checked after it are read once it is there.
        HomeUsers.waitFor(() -> HomeUsers.text(screen, R.id.tv_name).equals("主页的她"));
        // Age, signature and voice price are not set by this test, so these are the values the
        // page shows for them as registered.
        assertEquals("31岁", HomeUsers.text(screen, R.id.tv_age));
        assertEquals("北京市-朝阳区", HomeUsers.text(screen, R.id.tv_address));
        assertEquals("Ta很懒，还没填写个性签名", HomeUsers.text(screen, R.id.tv_content));
        assertEquals("（10约币/分钟）", HomeUsers.text(screen, R.id.tvVoice));
        // The video row is expected to stay hidden on her page.
        assertEquals(View.GONE, page.findViewById(R.id.rlvideo).getVisibility());

        // The dynamics fragment is expected to be shown first; its list must end up holding
        // exactly the one dynamic posted above.
        RecyclerView dynamics = page(page, UserDynamicFragment.class).findViewById(R.id.recycler_view);
        HomeUsers.waitFor(() -> dynamics.getAdapter().getItemCount() == 1);
        assertEquals(1, dynamics.getAdapter().getItemCount());

        // Clicking ll_l_look switches to the data fragment, whose view is then found and waited on
        // in the same way.
        page.findViewById(R.id.ll_l_look).performClick();
        View data = page(page, UserDataFragment.class);
        HomeUsers.waitFor(() -> HomeUsers.text(data, R.id.tv_height).equals("165cm"));
        assertEquals("165cm", HomeUsers.text(data, R.id.tv_height));
        // Weight was never given, so it is expected to read "未填写".
        assertEquals("未填写", HomeUsers.text(data, R.id.tv_weight));
        assertEquals("性格", HomeUsers.text(data, R.id.tv_parent_name1));
        assertEquals("爱好", HomeUsers.text(data, R.id.tv_parent_name2));
        assertEquals("视频未认证", HomeUsers.text(data, R.id.tv_video_certification));
        // The data tab's list is expected to hold one item for her.
        assertEquals(1, ((RecyclerView) data.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void womanAddsAFriendChatsSendsAGiftCallsAndReportsFromHisPage() {
        OauthTokenRec him = HomeUsers.register("主页的他", 1);
        String username = him.getData().getUserinfo().getUsername();
        HomeUsers.signIn(HomeUsers.register("看他主页", 0));
        UserDetailsActivity page = openFromTheGrid("主页的他");
        View screen = page.getWindow().getDecorView();
        // The bottom action bar turning visible is the sign that his data has loaded for this
        // viewer.
        HomeUsers.waitFor(() -> page.findViewById(R.id.llBottom).getVisibility() == View.VISIBLE);

        page.findViewById(R.id.btn_add_friend).performClick();
        // A friend request is answered with a toast, which is polled for because the answer comes
        // back from the server.
        HomeUsers.waitFor(() -> "发送请求成功，等待对方验证".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("发送请求成功，等待对方验证", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.rlChat).performClick();
        // Chat opens with his username as userId, and the gift button starts an activity whose
        // gift extra is true.
        Intent chat = HomeUsers.started();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(username, chat.getStringExtra("userId"));
        page.findViewById(R.id.ivGift).performClick();
        assertTrue(HomeUsers.started().getBooleanExtra("gift", false));

        // For this woman viewing his page, the voice button first opens a dialog offering to earn
        // by voice calls; its button then starts VoiceCallActivity with his username.
        page.findViewById(R.id.rlVoice).performClick();
        Dialog earn = ShadowDialog.getLatestDialog();
        assertEquals("开通语音赚约币，5约币/分钟，多开多得，可以提现哦！", HomeUsers.text(earn.getWindow().getDecorView(), R.id.tvContent));
        earn.findViewById(R.id.tvBtn).performClick();
        Intent call = HomeUsers.started();
        assertEquals(VoiceCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(username, call.getStringExtra("username"));

        page.findViewById(R.id.ivMenu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        android.widget.ListView items = menu.findViewById(R.id.lv);
        // The menu's first item opens FeedbackActivity in report mode, carrying his user id.
        items.performItemClick(items.getChildAt(0), 0, 0);
        Intent report = HomeUsers.started();
        assertEquals("com.cy.yaoyue.yuan.business.user.ui.FeedbackActivity", report.getComponent().getClassName());
        assertTrue(report.getBooleanExtra("isreport", false));
        assertEquals(him.getData().getUserinfo().getId(), report.getIntExtra("id", 0));
    }

    @Test
    public void manWithoutGoldIsSentToBuyGoldBeforeAVoiceCall() {
        // The viewer is registered as the second user and no gold is bought for him, so the voice
        // button is expected to bring up the buy-gold dialog instead of a call.
        HomeUsers.register("要金币的她", 0);
        HomeUsers.signIn(HomeUsers.register("没金币", 1));
        UserDetailsActivity page = openFromTheGrid("要金币的她");
        HomeUsers.waitFor(() -> page.findViewById(R.id.llBottom).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.rlVoice).performClick();
        Dialog gold = ShadowDialog.getLatestDialog();
        assertEquals("金币不足，前去购买金币，才能与Ta聊天~", HomeUsers.text(gold.getWindow().getDecorView(), R.id.tvContent));
        gold.findViewById(R.id.tvBtn).performClick();
        assertEquals("com.cy.yaoyue.yuan.business.user.ui.BuyGoldActivity", HomeUsers.started().getComponent().getClassName());
    }

    @Test
    public void herDataShownAgainIsNotDoubled() {
        OauthTokenRec her = HomeUsers.register("再看一次", 0, "User/profile", "nickname", "再看一次", "stature", "160");
        HomeUsers.post(her.getData().getUserinfo().getToken(), "User/PhotoAdd", "url", "banner/3.png");
        HomeUsers.signIn(HomeUsers.register("看两次", 1));
        UserDetailsActivity page = openFromTheGrid("再看一次");
        View first = page(page, UserDataFragment.class);
        HomeUsers.waitFor(() -> HomeUsers.text(first, R.id.tv_height).equals("160cm"));

        // Detaching and reattaching the data fragment makes it build a new view, which loads her
        // data again; the photo list must then still hold one item, not two.
        Fragment data = dataPage(page);
        page.getSupportFragmentManager().beginTransaction().detach(data).commitNow();
        page.getSupportFragmentManager().beginTransaction().attach(data).commitNow();
        View again = page(page, UserDataFragment.class);
        HomeUsers.waitFor(() -> HomeUsers.text(again, R.id.tv_height).equals("160cm"));
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void leavingHerPageBeforeHerDataArrivesIsQuiet() {
        OauthTokenRec her = HomeUsers.register("没等加载", 0);
        HomeUsers.signIn(HomeUsers.register("马上返回", 1));
        // Opened directly with the id extra instead of through the grid, and built through a
        // controller so the test can later pause, stop and destroy it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UserDetailsActivity.class).putExtra("id", her.getData().getUserinfo().getId());
        ActivityController<UserDetailsActivity> page = Robolectric.buildActivity(UserDetailsActivity.class, open).setup();
        HomeUsers.layout(page.get());
        View shown = page(page.get(), UserDataFragment.class);
        // With no height set, the first load shows "未填写".
        HomeUsers.waitFor(() -> HomeUsers.text(shown, R.id.tv_height).equals("未填写"));
        Fragment data = dataPage(page.get());
        page.get().getSupportFragmentManager().beginTransaction().detach(data).commitNow();
        // A second load is started by the new view and is still in flight here.
        page.get().getSupportFragmentManager().beginTransaction().attach(data).commitNow(); // a new view asks again
        // The activity is destroyed before that second answer arrives.
        page.pause().stop().destroy();
        long end = System.currentTimeMillis() + 1500;
        // Waits 1.5 s so that any late answer reaches the destroyed page; the test passes as long
        // as nothing fails in that time.
        HomeUsers.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void aPullOnHerDynamicsWithoutNetworkEndsTheRefresh() {
        HomeUsers.register("断网看她", 0);
        HomeUsers.signIn(HomeUsers.register("断网的人", 1));
        UserDetailsActivity page = openFromTheGrid("断网看她");
        View dynamics = page(page, UserDynamicFragment.class);
        // The empty-list view showing means the first load of her dynamics has finished before the
        // network is cut.
        HomeUsers.waitFor(() -> dynamics.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        // Clearing the active network info through the shadow makes the following refresh see no
        // connection.
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        UltimateRefreshView refresh = dynamics.findViewById(R.id.refreshView);
        refresh.headerRefreshing();
        HomeUsers.waitFor(() -> page.getString(R.string.network_anomalies).equals(ShadowToast.getTextOfLatestToast()));
        // The network-anomaly toast comes up and the header is scrolled back to zero, so the
        // refresh has ended.
        assertEquals(0, refresh.getScrollY());
    }

    private static Fragment dataPage(UserDetailsActivity activity) {
        // Same lookup as page, but it returns the fragment itself so that a test can detach and
        // attach it.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f instanceof UserDataFragment) return f;
        throw new AssertionError("UserDataFragment is not shown");
    }

    /**
     * Returns the view of the first shown fragment that is an instance of the given class, and
     * throws AssertionError when there is none.
     */
    static View page(UserDetailsActivity activity, Class<?> fragment) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) return f.getView();
        }
        throw new AssertionError(fragment.getSimpleName() + " is not shown");
    }

    /** The user's page as a tap on the avatar in the recommended grid opens it. */
    static UserDetailsActivity openFromTheGrid(String name) {
        // The fragment is hosted in a test activity, and its location is set before the grid is
        // polled.
        HomeFragment home = new HomeFragment();
        AppCompatActivity screen = HomeUsers.host(home);
        home.setLocation("39.9087", "116.3975");
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        // A one-element array holds the found row, since the lambda can only capture effectively
        // final locals.
        View[] row = new View[1];
        HomeUsers.waitFor(() -> {
            // Laying the screen out on each poll turns newly loaded items into child views of the
            // grid, so they can be searched.
            HomeUsers.layout(screen);
            for (int i = 0; i < grid.getChildCount(); i++) {
                // Every child is scanned, so if two rows match, the last one wins.
                if (HomeUsers.text(grid.getChildAt(i), R.id.tvNickName).equals(name)) row[0] = grid.getChildAt(i);
            }
            return row[0] != null;
        });
        row[0].findViewById(R.id.ivHead).performClick();
        // The tap only records an intent; building the activity from that intent and laying it out
        // makes its fragments' views exist.
        UserDetailsActivity page = Robolectric.buildActivity(UserDetailsActivity.class, HomeUsers.started()).setup().get();
        HomeUsers.layout(page);
        return page;
    }
}
