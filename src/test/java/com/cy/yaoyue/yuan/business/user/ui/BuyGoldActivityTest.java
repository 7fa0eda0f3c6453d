/*
 * Covers the gold purchase screen. It is opened from the me tab and lists packs loaded from the
 * Wallet backend. Tapping a pack opens the pay sheet, and its commit records an order. One test
 * follows an Alipay attempt to the failure dialog and the unpaid order it leaves. The other
 * destroys the screen while the backend is held busy, and passes if the late answer causes no
 * error.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cy.yaoyue.R;
import com.cy.yaoyue.person.Me;
import com.cy.yaoyue.ui.PersonFragmentTest;
import com.cy.yaoyue.wallet.Wallet;
import com.cy.yaoyue.wxapi.WXPayEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class BuyGoldActivityTest {
    @Rule
    public Wallet.Session session = new Wallet.Session();

    /** A pack opens the pay sheet; Alipay cannot complete here, so the order stays unpaid and the sheet says so. */
    @Test
    public void alipayForAPackEndsInTheFailureResult() {
        Wallet.login("13900100101");
        PersonFragmentTest.showTab().findViewById(R.id.ll_buy_gold).performClick();
        // The me-tab tap only queues an intent; Me.started supplies it, and the screen is built
        // from it.
        Activity gold = Robolectric.buildActivity(BuyGoldActivity.class, Me.started()).setup().get();
        RecyclerView packs = gold.findViewById(R.id.recycler_view);
        // The packs arrive asynchronously, so the test waits for four rows before reading any.
        Me.waitFor(() -> packs.getChildCount() == 4);
        assertEquals("0", ((TextView) gold.findViewById(R.id.tv_gold_num)).getText().toString());
        // Row index 2 is the third pack, which is why the recorded order reads "gold 3 alipay
        // false".
        View pack = packs.getChildAt(2);
        assertEquals("送150金币+1个月VIP", ((TextView) pack.findViewById(R.id.tv_giving)).getText().toString());
        pack.findViewById(R.id.layout_item).performClick();

        Activity sheet = Robolectric.buildActivity(WXPayEntryActivity.class, Me.started()).setup().get();
        assertEquals("980金币,送150金币+1个月VIP", ((TextView) sheet.findViewById(R.id.tvDes)).getText().toString());
        sheet.findViewById(R.id.btCommit).performClick();
        // The latest dialog may be one without a tvStatus view, so the wait also requires that
        // view before the result is read.
        Me.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvStatus) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("支付失败", ((TextView) result.findViewById(R.id.tvStatus)).getText().toString());
        // Exactly one order exists for the account, made with Alipay and left unpaid.
        assertEquals(Collections.singletonList("gold 3 alipay false"), Wallet.orders("13900100101"));

        // Dismissing the result closes only the dialog; the pay sheet is not finishing.
        result.findViewById(R.id.tvBtn).performClick();
        assertFalse(result.isShowing());
        assertFalse(sheet.isFinishing());
    }

    /** Leaving before the packs arrive: their answer is dropped with the screen. */
    @Test
    public void leavingBeforeTheAnswerArrives() {
        Wallet.login("13900100102");
        // the server is busy (the stand-in answers one request at a time) until the screen is left
        synchronized (Wallet.backend()) {
            Robolectric.buildActivity(BuyGoldActivity.class).setup().pause().stop().destroy();
        }
        // For 1.5 s the test only waits, after the lock is released. It fails only if delivering
        // the late answer to the destroyed screen raises an error in that time.
        long end = System.currentTimeMillis() + 1500;
        Me.waitFor(() -> System.currentTimeMillis() > end);
    }
}
