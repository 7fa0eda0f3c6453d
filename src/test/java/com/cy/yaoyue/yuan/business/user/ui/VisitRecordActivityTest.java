package com.cy.yaoyue.yuan.business.user.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.person.Me;
import com.cy.yaoyue.ui.PersonFragmentTest;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OauthTokenRec;
import com.cy.yaoyue.yuan.refresh.UltimateRefreshView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VisitRecordActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    /**
     * Polls until a fragment with the given type has a view, then returns that view; every
     * fragment here must carry arguments, or the lookup throws.
     */
    private static View page(VisitRecordActivity visits, int type) {
        Me.waitFor(() -> {
            for (Fragment f : visits.getSupportFragmentManager().getFragments()) {
                if (f.getView() != null && f.getArguments().getInt("type") == type) return true;
            }
            return false;
        });
        for (Fragment f : visits.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("type") == type) return f.getView();
        }
        return null;
    }

    @Test
    public void visitorsFromTheTabListWhoCameByAndWhomIVisited() {
        OauthTokenRec me = Me.signIn(0, "小红");
        OauthTokenRec visitor = Me.user(Me.phone(), 1, "访客");
        // Opening my detail with the visitor's token is what records a visit to me.
        Me.post(Me.token(visitor), "User/NewUserDetail", "userId", "" + me.getData().getUserinfo().getId());
        PersonFragmentTest.showTab().findViewById(R.id.ll_visit).performClick();
        VisitRecordActivity visits = Robolectric.buildActivity(VisitRecordActivity.class, Me.started()).setup().get();
        assertEquals("访问记录", Me.text(visits, R.id.tv_visit_record));

        RecyclerView visitedMe = page(visits, 1).findViewById(R.id.recycler_view);
        Me.waitFor(() -> visitedMe.getChildCount() == 1);
        assertEquals("访客", ((TextView) visitedMe.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // The visitor's row is expected to show the img_men marker.
        assertEquals(View.VISIBLE, visitedMe.getChildAt(0).findViewById(R.id.img_men).getVisibility());

        // Switches to the second tab directly; its fragment is found by type 2 once its view
        // exists.
        visits.showILook(null);
        View iVisited = page(visits, 2);
        Me.waitFor(() -> iVisited.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        assertEquals("您还没看过其他人", ((TextView) iVisited.findViewById(R.id.tv_no_data)).getText().toString());
    }

    /** A refresh that the server fails, or that starts with no network, puts the header back. */
    @Test
    public void aFailedRefreshPutsTheHeaderBack() {
        Me.signIn(0, "小红");
        PersonFragmentTest.showTab().findViewById(R.id.ll_visit).performClick();
        VisitRecordActivity visits = Robolectric.buildActivity(VisitRecordActivity.class, Me.started()).setup().get();
        View page = page(visits, 1);
        Me.waitFor(() -> page.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        UltimateRefreshView refresh = page.findViewById(R.id.refreshView);
        // Checks first that a refresh the server fails on User/VisitRecord puts the header back.
        Me.failedHeaderRefresh(refresh, "User/VisitRecord");
        // Then clears the active network, so the next refresh starts with no connection.
        shadowOf((ConnectivityManager) visits.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        refresh.headerRefreshing();
        // The header scrolled back to zero means the offline refresh has ended.
        Me.waitFor(() -> refresh.getScrollY() == 0);
    }
}
