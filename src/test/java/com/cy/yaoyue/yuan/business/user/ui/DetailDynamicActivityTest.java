/*
 * Covers the post detail screen and its replies screen, reached from the feed through the Dyn
 * helpers. openFromFeed taps a feed row and waits for the comment bar. send types into the input
 * and waits for it to clear. list lays the screen out and returns the inner RecyclerView. The
 * tests cover a comment and a reply, reporting the author, the author deleting a post, a praise
 * refused for a deleted post, and opening replies without their comment.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.dynamic.Dyn;
import com.cy.yaoyue.person.Me;
import com.cy.yaoyue.yuan.views.custom.recycleview.SwipeRecyclerView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailDynamicActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    /** Opens the post from the feed row showing the text, once the detail has loaded. */
    private DetailDynamicActivity openFromFeed(FragmentActivity feed, String text) {
        Dyn.row(feed, feed.findViewById(R.id.recycler_view), text).findViewById(R.id.ll_dynamic_item).performClick();
        DetailDynamicActivity detail = Robolectric.buildActivity(DetailDynamicActivity.class, Me.started()).setup().get();
        // The submit bar becoming visible marks the detail as loaded.
        Me.waitFor(() -> detail.findViewById(R.id.llSubmit).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static void send(android.app.Activity screen, String words) {
        EditText input = screen.findViewById(R.id.etContent);
        input.setText(words);
        screen.findViewById(R.id.tvSubmitContent).performClick();
        // The input is emptied only after a send succeeds, so the wait ends then.
        Me.waitFor(() -> input.getText().length() == 0);
    }

    private static RecyclerView list(android.app.Activity screen) {
        // Lays the screen out first so the list's rows exist before they are searched.
        Dyn.layout(screen);
        return ((SwipeRecyclerView) screen.findViewById(R.id.sRecycleView)).getRecyclerView();
    }

    @Test
    public void commentThenReplyToTheCommenter() {
        Dyn.login("13900000301");
        int post = Dyn.post("0", "周末去爬山", "");
        // The id of the second account, which comments and replies; the avatar check later
        // compares against it.
        int me = Dyn.login("13900000302").getData().getUserinfo().getId();
        DetailDynamicActivity detail = openFromFeed(Dyn.showFeed(), "周末去爬山");
        send(detail, "算我一个");
        // Tapping the comment row opens its replies screen.
        Dyn.row(detail, list(detail), "算我一个").performClick();

        SecondLevelContentActivity replies = Robolectric.buildActivity(SecondLevelContentActivity.class, Me.started()).setup().get();
        Me.waitFor(() -> replies.findViewById(R.id.llSubmit).getVisibility() == View.VISIBLE);
        send(replies, "几点出发");
        JsonObject comment = Dyn.call("Dynamic/DynamicCommentList", "dynamicId", post, "page", 1)
                .getAsJsonObject("data").getAsJsonArray("comment").get(0).getAsJsonObject();
        // The server's reply count on the first comment is now 1.
        assertEquals("1", comment.get("comment_num").getAsString());

        // a tap on the reply answers its author with the keyboard open
        Dyn.row(replies, list(replies), "几点出发").performClick();
        assertTrue(shadowOf((InputMethodManager) replies.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());

        // the new reply's avatar opens the replier, not the comment's id
        Dyn.row(replies, list(replies), "几点出发").findViewById(R.id.ivHead).performClick();
        Intent user = Me.started();
        assertEquals("com.cy.yaoyue.yuan.business.user.ui.UserDetailsActivity", user.getComponent().getClassName());
        // The avatar leads to the replying account's id.
        assertEquals(me, user.getIntExtra("id", 0));
    }

    @Test
    public void reportNamesTheAuthor() {
        // The author's id is captured before switching accounts, because the report must carry it.
        int author = Dyn.login("13900000311").getData().getUserinfo().getId();
        Dyn.post("0", "可疑内容", "");
        Dyn.login("13900000312");
        DetailDynamicActivity detail = openFromFeed(Dyn.showFeed(), "可疑内容");
        detail.findViewById(R.id.ivRight).performClick();
        ListView menu = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv);
        // Item 0 of the post's menu is the report entry.
        menu.performItemClick(null, 0, 0);
        Intent report = Me.started();
        assertEquals("com.cy.yaoyue.yuan.business.user.ui.FeedbackActivity", report.getComponent().getClassName());
        assertEquals(true, report.getBooleanExtra("isreport", false));
        assertEquals(author, report.getIntExtra("id", 0));
    }

    @Test
    public void authorDeletesThePostAndTheFeedDropsIt() {
        Dyn.login("13900000321");
        Dyn.post("0", "发错了", "");
        FragmentActivity feed = Dyn.showFeed();
        DetailDynamicActivity detail = openFromFeed(feed, "发错了");
        // For the post's own author, this icon opens a confirm dialog whose positive button
        // deletes the post.
        detail.findViewById(R.id.ivRight).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Me.waitFor(detail::isFinishing);

        Dyn.layout(feed);
        // The feed drops the row without a reload, and the server's list of this account's posts
        // is empty too.
        assertEquals(null, Dyn.text(feed.findViewById(R.id.recycler_view), "发错了"));
        assertEquals(0, Dyn.call("User/NewMyDynamic", "userId", "", "page", 1).getAsJsonObject("data").getAsJsonArray("info").size());
    }
    @Test
    public void aPraiseThePostRefusesLeavesTheHeartAsItWas() {
        // The author's token lets the test delete the post while the other account still has it
        // open.
        String author = Dyn.login("13900000331").getData().getUserinfo().getToken();
        int post = Dyn.post("0", "马上删掉", "");
        Dyn.login("13900000332");
        DetailDynamicActivity detail = openFromFeed(Dyn.showFeed(), "马上删掉");
        Me.post(author, "User/DelDynamic", "dynamicId", "" + post);
        detail.findViewById(R.id.llLove).performClick();
        Me.waitFor(() -> "该动态已删除".equals(ShadowToast.getTextOfLatestToast()));
        // The heart keeps its grey, unpraised image after the refusal.
        assertEquals(R.mipmap.love_gey, Dyn.image(detail.findViewById(R.id.ivLove)));
    }

    @Test
    public void repliesOpenedWithoutTheirCommentCloseWithAMessage() {
        Dyn.login("13900000341");
        // Built with no extras, so the comment the replies screen needs is missing.
        SecondLevelContentActivity replies = Robolectric.buildActivity(SecondLevelContentActivity.class).setup().get();
        assertEquals("参数传递错误", ShadowToast.getTextOfLatestToast());
        assertTrue(replies.isFinishing());
    }
}
