package com.cy.yaoyue.yuan.business.user.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cy.yaoyue.R;
import com.cy.yaoyue.person.Me;
import com.cy.yaoyue.wallet.Wallet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class WithdrawalActivityTest {
    @Rule
    public Wallet.Session session = new Wallet.Session();

    private Activity withdrawal;

    private void fill(String amount, String account, String name) {
        ((EditText) withdrawal.findViewById(R.id.ect_amount)).setText(amount);
        ((EditText) withdrawal.findViewById(R.id.ect_account)).setText(account);
        ((EditText) withdrawal.findViewById(R.id.ect_username)).setText(name);
        withdrawal.findViewById(R.id.btn_submit).performClick();
    }

    /** A withdrawal is asked for, then listed as in progress under the toolbar's 提现记录. */
    @Test
    public void withdrawalIsListedInTheRecord() {
        Wallet.login("13900100141");
        Wallet.set("13900100141", "money", 100.0);
        withdrawal = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        withdrawal.findViewById(R.id.cb_agreement).performClick();
        fill("50", "pay@example.com", "张三");
        Me.waitFor(() -> "提现申请已提交，请等待审核".equals(ShadowToast.getTextOfLatestToast()));

        ArrayList<View> action = new ArrayList<>();
        withdrawal.findViewById(R.id.toolBar).findViewsWithText(action, "提现记录", View.FIND_VIEWS_WITH_TEXT);
        action.get(0).performClick();
        Activity record = Robolectric.buildActivity(WithdrawalRecordActivity.class, Me.started()).setup().get();
        RecyclerView rows = record.findViewById(R.id.recycler_view);
        Me.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("提现50约币", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());
        assertEquals("处理中", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void checksComeAfterTheAgreementAndTheRulesArePublished() {
        Wallet.login("13900100142");
        withdrawal = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        ShadowToast.reset();
        fill("", "", "");
        assertNull(ShadowToast.getTextOfLatestToast());
        withdrawal.findViewById(R.id.cb_agreement).performClick();
        fill("", "", "");
        assertEquals("请输入约币数", ShadowToast.getTextOfLatestToast());
        fill("50", "pay@example.com", "");
        assertEquals("请输入支付宝姓名", ShadowToast.getTextOfLatestToast());
        fill("50", "pay@example.com", "张三");
        Me.waitFor(() -> "约币余额不足".equals(ShadowToast.getTextOfLatestToast()));

        withdrawal.findViewById(R.id.tv_agreement).performClick();
        assertEquals("http://dev.app.example/net/withdraw", Me.started().getStringExtra("url"));
    }
}
