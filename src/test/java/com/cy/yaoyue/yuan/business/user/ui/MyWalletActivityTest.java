/*
 * Tests the wallet page opened from the personal tab. The Wallet.Session rule wraps each test.
 * page() reads a TextView from the wallet's fragment at a given index. The test sets both balances
 * on the backend, waits until both pages have loaded, and checks their titles and amounts. It then
 * follows the withdrawal and top-up buttons to their pages, with the right icon hiding the
 * withdrawal button.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cy.yaoyue.R;
import com.cy.yaoyue.ui.PersonFragmentTest;
import com.cy.yaoyue.person.Me;
import com.cy.yaoyue.wallet.Wallet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {
    @Rule
    public Wallet.Session session = new Wallet.Session();

    private static String page(Activity wallet, int index, int id) {
        // Fragments are picked by their order in the fragment manager's list, so index 0 and 1
        // depend on the order in which the pages are added.
        Fragment page = ((AppCompatActivity) wallet).getSupportFragmentManager().getFragments().get(index);
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** Page 0 holds the 约币 to withdraw, page 1 the gold to top up; each page shows its own button. */
    @Test
    public void pagesShowMoneyAndGoldAndLeadOn() {
        Wallet.login("13900100131");
        // 88.5 is set as "money" and 120 as "gold" for the logged-in account; these are the values
        // pages 0 and 1 should show.
        Wallet.set("13900100131", "money", 88.5);
        Wallet.set("13900100131", "gold", 120);
        PersonFragmentTest.showTab().findViewById(R.id.ll_wallet).performClick();
        Activity wallet = Robolectric.buildActivity(MyWalletActivity.class, Me.started()).setup().get();
        // each page asks for its balance on its own: wait for both answers
        Me.waitFor(() -> page(wallet, 1, R.id.tv_gold_num).equals("120") && !page(wallet, 0, R.id.tv_gold_num).isEmpty());
        assertEquals("总约币", page(wallet, 0, R.id.tv_title));
        assertEquals("88.5", page(wallet, 0, R.id.tv_gold_num));
        assertEquals("剩余金币", page(wallet, 1, R.id.tv_title));

        wallet.findViewById(R.id.btn_withdrawal).performClick();
        assertEquals(WithdrawalActivity.class.getName(), Me.started().getComponent().getClassName());
        // After ivRight is clicked the withdrawal button is gone. The top-up button is pressed
        // next and must lead to the gold purchase page.
        wallet.findViewById(R.id.ivRight).performClick();
        assertEquals(View.GONE, wallet.findViewById(R.id.btn_withdrawal).getVisibility());
        wallet.findViewById(R.id.btn_top_up).performClick();
        assertEquals(BuyGoldActivity.class.getName(), Me.started().getComponent().getClassName());
    }
}
