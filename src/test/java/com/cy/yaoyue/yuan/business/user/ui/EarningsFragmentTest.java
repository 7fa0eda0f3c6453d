/*
 * Robolectric tests for two list fragments, an earnings list and a referrer list, each told which
 * list to show by a "type" argument. The helper show attaches a fragment to a fresh activity and
 * waits for either a bound row or the empty-state layout, then returns the fragment's view. Each
 * test first calls Wallet to log in accounts and add earnings or a referrer link, then shows a
 * list and checks its row text or empty state. The last test checks that the refresh header
 * scrolls back to 0 after a failed refresh.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cy.yaoyue.R;
import com.cy.yaoyue.person.Me;
import com.cy.yaoyue.wallet.Wallet;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.refresh.UltimateRefreshView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The earnings and referrer lists of the "me" tab's record screen. */
@RunWith(RobolectricTestRunner.class)
public class EarningsFragmentTest {
    @Rule
    public Wallet.Session session = new Wallet.Session();

    /**
     * The arguments are set before the transaction, so the fragment already has them when it
     * builds its view. commitNow runs the add synchronously, so getView is not null on the next
     * line.
     */
    private static View show(Fragment list, String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        list.setArguments(args);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        View view = list.getView();
        // Loading is asynchronous, so the wait ends on whichever outcome comes first: at least one
        // row bound, or the empty-state layout made visible. Without it, getChildAt(0) in the
        // tests could return null.
        Me.waitFor(() -> ((RecyclerView) view.findViewById(R.id.recycler_view)).getChildCount() > 0
                || view.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        return view;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void giftEarningsAreListedAndAnEmptyTypeSaysSo() {
        Wallet.login("13900100151");
        Wallet.login("13900100152");
        Wallet.earn("13900100152", "13900100151", "receive", 50);
        // The first row is the single earning of 50 added above. Its amount reads as "+50" with
        // the coin unit, and its name is built from the other account's id.
        View row = ((RecyclerView) show(new EarningsFragment(), "receive").findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals("+50约币", text(row, R.id.tv_money));
        assertEquals("用户" + Wallet.get("13900100151", "id"), text(row, R.id.tv_name));
        // A second fragment of the invitation type has no records, so only its empty-state text is
        // checked.
        assertEquals("您现在还没有邀请到好友哦", text(show(new EarningsFragment(), "invitation"), R.id.tv_no_data));
    }

    @Test
    public void invitedUsersAreListedByCertification() {
        Wallet.login("13900100153");
        Wallet.login("13900100154");
        // Making the current user id the referrer of the first account puts that account in the
        // "no" list, which the state text shows as uncertified. The "yes" list stays empty.
        Wallet.set("13900100153", "referrer", UserLogic.getUserId());
        View row = ((RecyclerView) show(new ReferrerFragment(), "no").findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals("未认证", text(row, R.id.tv_state));
        assertEquals(View.VISIBLE, show(new ReferrerFragment(), "yes").findViewById(R.id.rl_no_data).getVisibility());
    }

    /** A refresh that the server fails, or that starts with no network, puts the header back. */
    @Test
    public void aFailedRefreshPutsTheHeaderBack() {
        Wallet.login("13900100155");
        // Each pair holds the request path that is made to fail and the list type that drives it.
        // Type "no" selects the referrer fragment and any other type selects the earnings
        // fragment.
        String[][] lists = {{"User/UserEarnings", "receive"}, {"User/Referrer", "no"}};
        for (String[] list : lists) {
            UltimateRefreshView refresh = show(list[1].equals("no") ? new ReferrerFragment() : new EarningsFragment(), list[1])
                    .findViewById(R.id.refreshView);
            Me.failedHeaderRefresh(refresh, list[0]);
        }
        UltimateRefreshView refresh = show(new EarningsFragment(), "receive").findViewById(R.id.refreshView);
        // A null active network makes the next refresh start offline, which is the second case in
        // the method comment.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        refresh.headerRefreshing();
        // A scroll offset of 0 means the header has been hidden again.
        Me.waitFor(() -> refresh.getScrollY() == 0);
    }
}
