/*
 * Covers the VIP plan screen reached from the me tab. Plans load into a grid. A plan opens the pay
 * sheet with the plan serialized as JSON, and WeChat Pay there records an unpaid order. Another
 * test gives the account a VIP expiry one day ahead and checks both the screen and UserLogic. The
 * last test destroys the screen while the backend is held busy. The helper open stores the built
 * activity in vip for later assertions.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cy.yaoyue.R;
import com.cy.yaoyue.ui.PersonFragmentTest;
import com.cy.yaoyue.person.Me;
import com.cy.yaoyue.wallet.Wallet;
import com.cy.yaoyue.wxapi.WXPayEntryActivity;
import com.cy.yaoyue.yuan.business.user.UserLogic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BuyVipActivityTest {
    @Rule
    public Wallet.Session session = new Wallet.Session();

    /**
     * Reads the text of the TextView with this id under any parent; the sheet checks pass the
     * window's decor view.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Set by open; JUnit builds a new test instance per test, so it never carries over between
     * tests.
     */
    private Activity vip;

    /** Opens the plans from the "me" tab. */
    private RecyclerView open() {
        PersonFragmentTest.showTab().findViewById(R.id.ll_buy_vip).performClick();
        vip = Robolectric.buildActivity(BuyVipActivity.class, Me.started()).setup().get();
        RecyclerView plans = vip.findViewById(R.id.recycler_view);
        // Four children: three plans plus the blank filler cell that completes the second row.
        Me.waitFor(() -> plans.getChildCount() == 4);
        return plans;
    }

    /** Three plans fill two rows with a blank cell; a plan goes to the pay sheet, where WeChat Pay makes an unpaid order. */
    @Test
    public void planGoesToThePaySheetAndWeChatPayOrders() {
        Wallet.login("13900100111");
        RecyclerView plans = open();
        // Index 3 is the filler. Its click is expected to start nothing, since Me.started below
        // must yield the plan's intent.
        View filler = plans.getChildAt(3);
        assertEquals(View.VISIBLE, filler.findViewById(R.id.rlNoData).getVisibility());
        filler.performClick();
        assertEquals("78元", text(plans.getChildAt(1), R.id.tv_vip_price));
        plans.getChildAt(1).performClick();

        Intent plan = Me.started();
        // The plan travels as JSON in common_object, and the tapped row at index 1 is the plan
        // with id 2.
        assertTrue(plan.getStringExtra("common_object").startsWith("{\"id\":2,"));
        Activity sheet = Robolectric.buildActivity(WXPayEntryActivity.class, plan).setup().get();
        assertEquals("/3个月", text(sheet.getWindow().getDecorView(), R.id.tvVipType));
        assertEquals("低至0.87元/天，送100金币", text(sheet.getWindow().getDecorView(), R.id.tvDes));
        // Picking WeChat before committing is why the order records "wechat" rather than the
        // default used in the gold test.
        sheet.findViewById(R.id.llWx).performClick();
        sheet.findViewById(R.id.btCommit).performClick();
        // The order is created asynchronously, so the test waits for the list to become non-empty.
        Me.waitFor(() -> !Wallet.orders("13900100111").isEmpty());
        assertEquals(Collections.singletonList("vip 2 wechat false"), Wallet.orders("13900100111"));
    }

    @Test
    public void vipSeesTheExpiryAndIsStoredAsVip() {
        Wallet.login("13900100112");
        // 86_400_000 ms is one day, so the VIP is still running when the screen loads.
        Wallet.set("13900100112", "vipUntil", System.currentTimeMillis() + 86_400_000L);
        open();
        assertEquals(View.VISIBLE, vip.findViewById(R.id.img_user_vip).getVisibility());
        assertTrue(text(vip.getWindow().getDecorView(), R.id.tv_end_vip).startsWith("会员到期日："));
        // Loading the plans also refreshes the stored user, so UserLogic now reports VIP.
        assertTrue(UserLogic.isVip());
    }

    /** Leaving before the plans arrive: their answer is dropped with the screen. */
    @Test
    public void leavingBeforeTheAnswerArrives() {
        Wallet.login("13900100113");
        // the server is busy (the stand-in answers one request at a time) until the screen is left
        synchronized (Wallet.backend()) {
            Robolectric.buildActivity(BuyVipActivity.class).setup().pause().stop().destroy();
        }
        // Only waits 1.5 s after release; the test passes if the late answer reaching the
        // destroyed screen causes no error.
        long end = System.currentTimeMillis() + 1500;
        Me.waitFor(() -> System.currentTimeMillis() > end);
    }
}
