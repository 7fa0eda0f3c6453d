/*
 * Robolectric tests for the invited-record screen reached through its ARouter path. A user
 * registered with another user's invite code shows up in the inviter's list with a reward row, and
 * a user who invited nobody gets the empty-data view. Each test builds its backend users first,
 * then signs in, navigates, and takes the started activity from Backend.next().
 */
package com.cy.yaoyue.ui;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.invitation.Backend;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OauthTokenRec;
import com.cy.yaoyue.yuan.views.custom.recycleview.SwipeRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class InvitedRecordActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    @Test
    public void listsInvitedFriendsWithTheirReward() {
        OauthTokenRec me = Backend.newUser("邀请人", 0);
        // The friend's referrer code is "YY" followed by the inviter's numeric id, so for an
        // inviter with id 42 it is "YY42". That is what ties this user to me.
        Backend.newUser("好友甲", 1, "referrer_invite_code", "YY" + me.getData().getUserinfo().getId());
        Backend.signIn(me);
        ARouter.getInstance().build("/hnlf/user/invitedRecord").navigation();
        InvitedRecordActivity screen = Backend.next();
        SwipeRecyclerView list = screen.findViewById(R.id.sRecycleView);
        // the rows are laid out after the adapter holds them
        Backend.await(() -> Backend.find(list, "好友甲") != null);
        // The reward text is checked only after the await. Before the rows are laid out, find
        // would return null for it as well.
        assertNotNull(Backend.find(list, "+5约币"));
        assertEquals(View.GONE, screen.findViewById(R.id.rlNoData).getVisibility());
    }

    @Test
    public void noInvitedFriendShowsTheEmptyNote() {
        Backend.signIn(Backend.newUser("没邀请过", 0));
        ARouter.getInstance().build("/hnlf/user/invitedRecord").navigation();
        InvitedRecordActivity screen = Backend.next();
        // The visibility is polled rather than asserted right after navigation, so the test passes
        // as soon as the empty view turns visible.
        Backend.await(() -> screen.findViewById(R.id.rlNoData).getVisibility() == View.VISIBLE);
    }
}
