/*
 * Tests the withdrawal form and the withdrawal record under the Wallet session rule. fill types
 * the amount, account and name and presses submit, and text reads a TextView from a row of a list.
 * One test asks for a withdrawal, marks it as a failed transfer straight in the backend's store,
 * and checks after refreshes that only the failed row shows notes. Another lets the record's
 * refresh fail on the server. The last checks the form's input checks in order and the published
 * agreement page.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cy.yaoyue.R;
import com.cy.yaoyue.person.Me;
import com.cy.yaoyue.wallet.Wallet;
import com.cy.yaoyue.yuan.refresh.UltimateRefreshView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class WithdrawalActivityTest {
    @Rule
    public Wallet.Session session = new Wallet.Session();

    /**
     * Set by each test that fills the form, before its first call to fill.
     */
    private Activity withdrawal;

    private void fill(String amount, String account, String name) {
        ((EditText) withdrawal.findViewById(R.id.ect_amount)).setText(amount);
        ((EditText) withdrawal.findViewById(R.id.ect_account)).setText(account);
        ((EditText) withdrawal.findViewById(R.id.ect_username)).setText(name);
        // Submitting right after typing means each call shows that input's outcome, as a toast or
        // a request.
        withdrawal.findViewById(R.id.btn_submit).performClick();
    }

    private static String text(RecyclerView rows, int row, int id) {
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * A withdrawal is asked for, then listed as in progress under the toolbar's 提现记录; once the transfer has
     * failed and another is asked for, a refresh shows the failure's notes on its own row only.
     */
    @Test
    public void withdrawalIsListedInTheRecord() {
        Wallet.login("13900100141");
        // A balance of 100 covers the 50 withdrawn first and the 20 asked for later.
        Wallet.set("13900100141", "money", 100.0);
        withdrawal = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        // The agreement must be checked, or submit does nothing, as the last test shows.
        withdrawal.findViewById(R.id.cb_agreement).performClick();
        fill("50", "pay@example.com", "张三");
        Me.waitFor(() -> "提现申请已提交，请等待审核".equals(ShadowToast.getTextOfLatestToast()));

        ArrayList<View> action = new ArrayList<>();
        // The toolbar's record action is found by its title text and then clicked.
        withdrawal.findViewById(R.id.toolBar).findViewsWithText(action, "提现记录", View.FIND_VIEWS_WITH_TEXT);
        action.get(0).performClick();
        Activity record = Robolectric.buildActivity(WithdrawalRecordActivity.class, Me.started()).setup().get();
        RecyclerView rows = record.findViewById(R.id.recycler_view);
        Me.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("提现50约币", text(rows, 0, R.id.tv_money));
        assertEquals("处理中", text(rows, 0, R.id.tv_status));

        // Marks every withdrawal of this user as failed, so the refresh that follows lists the
        // first one as "转账失败" with its notes.
        failTransfers(Wallet.get("13900100141", "id"));
        UltimateRefreshView refresh = record.findViewById(R.id.refreshView);
        refresh.headerRefreshing();
        Me.waitFor(() -> "转账失败".equals(text(rows, 0, R.id.tv_status)));
        assertEquals("提现到支付宝 pay@example.com", text(rows, 0, R.id.tv_notes));
        // Resetting the toast makes the wait below see the answer to the second submit rather than
        // the earlier one.
        ShadowToast.reset();
        fill("20", "pay@example.com", "张三");
        Me.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        refresh.headerRefreshing();
        Me.waitFor(() -> rows.getChildCount() == 2);
        for (int row = 0; row < 2; row++) {
            // For each row, the notes are non-empty exactly when the status is "转账失败", so the
            // failure's notes stay on their own row.
            assertEquals(text(rows, row, R.id.tv_status).equals("转账失败"), !text(rows, row, R.id.tv_notes).isEmpty());
        }
    }

    /** The user's withdrawals so far end as failed transfers (status "2"), as the backend's payout would mark them. */
    private static void failTransfers(Object user) {
        try {
            // The class is loaded through the system class loader, so the static list read here
            // belongs to that loader's copy of the class.
            Class<?> db = Class.forName("com.cy.yaoyue.backend.Db", true, ClassLoader.getSystemClassLoader());
            Field withdraws = db.getDeclaredField("withdraws");
            withdraws.setAccessible(true);
            for (Object w : (List<?>) withdraws.get(null)) {
                Field owner = w.getClass().getDeclaredField("user"), status = w.getClass().getDeclaredField("status");
                owner.setAccessible(true);
                status.setAccessible(true);
                // Withdrawals are matched on their user field by equals, against the value the
                // caller got from Wallet.
                if (owner.get(w).equals(user)) status.set(w, "2");
            }
        } catch (ReflectiveOperationException e) {
            // Any reflection failure turns into a failed test.
            throw new AssertionError(e);
        }
    }

    @Test
    public void aRecordRefreshTheServerFailsPutsTheHeaderBack() {
        Wallet.login("13900100143");
        Activity record = Robolectric.buildActivity(WithdrawalRecordActivity.class).setup().get();
        Me.waitFor(() -> record.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        UltimateRefreshView refresh = record.findViewById(R.id.refreshView);
        // The record opens empty, and then the helper checks that a refresh the server fails puts
        // the header back.
        Me.failedHeaderRefresh(refresh, "User/WithRecord");
    }

    @Test
    public void checksComeAfterTheAgreementAndTheRulesArePublished() {
        Wallet.login("13900100142");
        withdrawal = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        ShadowToast.reset();
        fill("", "", "");
        // Without the agreement, submit gives no toast at all, not even for empty input.
        assertNull(ShadowToast.getTextOfLatestToast());
        withdrawal.findViewById(R.id.cb_agreement).performClick();
        fill("", "", "");
        // The amount is checked first, and with an amount and an account but no name the name
        // check is next.
        assertEquals("请输入约币数", ShadowToast.getTextOfLatestToast());
        fill("50", "pay@example.com", "");
        assertEquals("请输入支付宝姓名", ShadowToast.getTextOfLatestToast());
        fill("50", "pay@example.com", "张三");
        // The local checks pass, and the server refuses since no balance was set for this user.
        Me.waitFor(() -> "约币余额不足".equals(ShadowToast.getTextOfLatestToast()));

        withdrawal.findViewById(R.id.tv_agreement).performClick();
        // Tapping the agreement text starts a page whose url extra is the withdrawal rules
        // address.
        assertEquals("http://dev.app.example/net/withdraw", Me.started().getStringExtra("url"));
    }
}
