/*
 * Covers the gold purchase sheet in two cases: opened without a goods pack, and opened with a pack
 * the server refuses.
 */
package com.cy.yaoyue.wxapi;

import android.app.Activity;
import android.content.Intent;

import com.cy.yaoyue.R;
import com.cy.yaoyue.person.Me;
import com.cy.yaoyue.wallet.Wallet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    @Rule
    public Wallet.Session session = new Wallet.Session();

    @Test
    public void withoutPlanOrPackTheSheetCloses() {
        // With no extras there is no plan or pack to pay for, so the sheet shows an error toast
        // and finishes during setup.
        Activity sheet = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertEquals("参数发生错误", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void refusedOrderShowsTheServerMessage() {
        Wallet.login("13900100121");
        Intent pack = new Intent().putExtra("common_object1",
                "{\"id\":99,\"gold_num\":\"10\",\"gold_price\":\"1\",\"given_type\":\"0\"}");
        Activity sheet = Robolectric.buildActivity(WXPayEntryActivity.class, pack).setup().get();
        sheet.findViewById(R.id.btCommit).performClick();
        Me.waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Goods id 99 is refused with the server's message, and no order may be booked for the
        // buyer in the backend.
        assertTrue(Wallet.orders("13900100121").isEmpty());
    }
}
