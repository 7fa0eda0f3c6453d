/*
 * Robolectric tests of HomeFragment, hosted through HomeUsers.host after users are made with
 * HomeUsers.register and signed in. They check that the sub-tabs show one page at a time and the
 * screening icon only on the recommend page. They also follow the VIP pop-up into the pay sheet,
 * send greetings to checked users, and confirm that greetings answering after the fragment is
 * removed show no dialog. The visible and dialogWith helpers locate fragments and showing dialogs.
 */
package com.cy.yaoyue.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.home.HomeUsers;
import com.cy.yaoyue.wxapi.WXPayEntryActivity;
import com.cy.yaoyue.yuan.business.common.BaseParams;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OauthTokenRec;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();


    @Test
    public void subTabsShowOnePageAtATimeAndScreeningOnlyOnRecommend() {
        HomeUsers.signIn(HomeUsers.register("看首页", 1));
        AppCompatActivity home = HomeUsers.host(new HomeFragment());
        // The sub-tab taps switch pages: on the video chat page the screening icon is gone and
        // only that page is visible.
        HomeUsers.tap(home, R.id.ll_l_look);
        HomeUsers.tap(home, R.id.llVideoChat);
        assertEquals(View.GONE, home.findViewById(R.id.img_screening).getVisibility());
        assertTrue(visible(home, VideoChatFragment.class) && !visible(home, NearbyFragment.class) && !visible(home, RecommendFragment.class));
        // Back on ll_look_me, the recommend page and the screening icon show again.
        HomeUsers.tap(home, R.id.ll_look_me);
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_screening).getVisibility());
        assertTrue(visible(home, RecommendFragment.class) && !visible(home, VideoChatFragment.class));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_dark1).getVisibility());
    }

    @Test
    public void popupButtonOpensThePaySheetWithThePlan() {
        HomeUsers.signIn(HomeUsers.register("想开会员", 1));
        HomeUsers.host(new HomeFragment());
        // The pop-up is found by its title view, not by being the latest dialog.
        Dialog popup = HomeUsers.dialogWith(R.id.tvTitle);
        assertEquals("开通VIP，无限畅聊", HomeUsers.text(popup.getWindow().getDecorView(), R.id.tvTitle));
        popup.findViewById(R.id.tvBtn).performClick();
        Intent pay = HomeUsers.started();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        // the pay sheet reads the plan it is given; without one it closes with "参数发生错误"
        WXPayEntryActivity sheet = Robolectric.buildActivity(WXPayEntryActivity.class, pay).setup().get();
        assertFalse(sheet.isFinishing());
        // The price shown comes from the plan passed in the intent.
        assertEquals("88", HomeUsers.text(sheet.getWindow().getDecorView(), R.id.tvPrice));
    }

    @Test
    public void greetingGoesToEachCheckedUserWithTheTextShown() {
        // Two users made with 0 are the ones to greet; the one made with 1 signs in through the
        // login screen.
        OauthTokenRec jia = HomeUsers.register("甲", 0), yi = HomeUsers.register("乙", 0);
        HomeUsers.register("打招呼", 1);
        HomeUsers.signInThroughLoginScreen();
        HomeUsers.host(new HomeFragment());
        // the pop-up and the greetings come from two requests: either may answer first
        HomeUsers.waitFor(() -> dialogWith(R.id.ivClose) != null);
        dialogWith(R.id.ivClose).findViewById(R.id.ivClose).performClick();
        HomeUsers.waitFor(() -> dialogWith(R.id.btn_greeting) != null);
        Dialog greet = dialogWith(R.id.btn_greeting);
        // Sending with nobody checked only shows a toast.
        greet.findViewById(R.id.btn_greeting).performClick();
        assertEquals("至少选择一个用户哦", ShadowToast.getTextOfLatestToast());

        RecyclerView users = greet.findViewById(R.id.recycler_view);
        // Measuring and laying out creates the rows so their checkboxes can be clicked.
        users.measure(800, 2000);
        users.layout(0, 0, 800, 2000);
        for (int i = 0; i < users.getChildCount(); i++) {
            String name = HomeUsers.text(users.getChildAt(i), R.id.tv_name);
            if (name.equals("甲") || name.equals("乙")) users.getChildAt(i).findViewById(R.id.cb_checked).performClick();
        }
        EditText words = greet.findViewById(R.id.tv_geeting_dialog_details);
        // This button fills the text with one of BaseParams.GREET_STR; the test then replaces it,
        // so the sent text must be the edited one.
        greet.findViewById(R.id.tv_geeting_).performClick();
        assertTrue(Arrays.asList(BaseParams.GREET_STR).contains(words.getText().toString()));
        words.setText("周末一起去爬山吗？");
        greet.findViewById(R.id.btn_greeting).performClick();
        assertEquals("消息已发送", ShadowToast.getTextOfLatestToast());
        assertFalse(greet.isShowing());
        // The last message in each greeted user's conversation carries the edited text.
        for (OauthTokenRec to : Arrays.asList(jia, yi)) {
            List<EMMessage> sent = EMClient.getInstance().chatManager()
                    .getConversation(to.getData().getUserinfo().getUsername(), EMConversation.EMConversationType.Chat, true).getAllMessages();
            assertEquals("周末一起去爬山吗？", ((EMTextMessageBody) sent.get(sent.size() - 1).getBody()).getMessage());
        }
    }

    @Test
    public void greetingsAnsweringAfterTheTabHasGoneShowNothing() throws Exception {
        HomeUsers.register("等招呼的她", 0);
        // today's pop-up has been seen already, so the tab asks for the greetings straight away
        HomeUsers.signIn(HomeUsers.register("来了就走", 1, "Index/VipPopout"));
        // The fragment is added by hand so it can be removed while the greetings request is still
        // pending.
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // The real-time sleep lets the request go out, and idling the main looper runs what is
        // queued before the fragment is removed.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        screen.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        HomeUsers.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        // No dialog may appear once the tab is gone.
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    /**
     * Returns whether the first fragment of the class is added and not hidden; false when the
     * activity has none.
     */
    static boolean visible(AppCompatActivity home, Class<? extends Fragment> page) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.isAdded() && !f.isHidden();
        }
        return false;
    }

    /**
     * Returns the first shown dialog that is still showing and holds the given view, or null; the
     * pop-up and greetings may arrive in either order.
     */
    private static Dialog dialogWith(int id) {
        for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }
}
