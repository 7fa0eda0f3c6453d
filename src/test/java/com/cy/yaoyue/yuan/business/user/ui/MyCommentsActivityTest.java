/*
 * Checks the page that lists comments left on the signed-in user's posts. One account posts and a
 * second account comments. The first account then opens the page by route, and the test checks the
 * commenter's gender and VIP icons on the row. It finally clears all comments through a
 * confirmation dialog and checks both the empty view and the backend's own answer.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.dynamic.Dyn;
import com.cy.yaoyue.person.Me;
import com.cy.yaoyue.yuan.views.custom.recycleview.SwipeRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyCommentsActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    @Test
    public void commentsOnMyPostsShowTheCommenterAndClear() {
        // The logins switch which account the following backend calls act as. The post is made as
        // the owner, the comment as the second account, and the owner then logs back in so the
        // page lists comments on the owner's own post.
        Dyn.login("13900000501");
        int post = Dyn.post("0", "今天天气不错", "");
        Dyn.login("13900000502");
        Dyn.call("Dynamic/CommentDynamic", "dynamicId", post, "content", "是啊");
        Dyn.login("13900000501");
        ARouter.getInstance().build("/hnlf/user/MyComments").navigation();
        // The activity is built from the intent that the route navigation recorded, so any extras
        // the route adds reach the page.
        MyCommentsActivity comments = Robolectric.buildActivity(MyCommentsActivity.class, Me.started()).setup().get();
        SwipeRecyclerView list = comments.findViewById(R.id.sRecycleView);

        // a man without VIP: the gender icon follows gender, not the VIP flag
        View row = Dyn.row(comments, list.getRecyclerView(), "是啊");
        assertEquals(R.mipmap.boy2, Dyn.image(row.findViewById(R.id.ivGender)));
        assertEquals(View.GONE, row.findViewById(R.id.ivIsVip).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvDynamicContent).getVisibility());

        Dyn.text(comments.getWindow().getDecorView(), "清空").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing finishes asynchronously, so the test waits for the empty view rather than
        // asserting at once.
        Me.waitFor(() -> comments.findViewById(R.id.rlNoData).getVisibility() == View.VISIBLE);
        // The backend is asked directly: page 1 of "User/GetComment" must return an empty
        // "comment" array, so the clear reached the server and not just the list.
        assertEquals(0, Dyn.call("User/GetComment", "page", 1).getAsJsonObject("data").getAsJsonArray("comment").size());
    }
}
