/*
 * Tests the gift pages. open() routes with "id" and "position" and builds the activity from the
 * recorded intent. firstCell waits for the grid's first item, and sentGifts hosts the gift
 * fragment in a plain activity with "type" set to "give". The tests check four cases. Received
 * gifts are counted per gift. With id 1 and an invitation id, picking a gift attaches it to that
 * invitation and the page finishes with RESULT_OK. The sent-gifts tab totals and names what was
 * sent. A failed header refresh puts the header back.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.chat.ChatUsers;
import com.cy.yaoyue.person.Me;
import com.cy.yaoyue.yuan.refresh.UltimateRefreshView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyGiftActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    private static MyGiftActivity open(int id, int position) throws Exception {
        ARouter.getInstance().build("/hnlf/user/MyGift").withInt("id", id).withInt("position", position).navigation();
        Intent intent = ChatUsers.nextStarted();
        // The activity is built from the intent that the navigation started, so "id" and
        // "position" arrive as extras.
        return Robolectric.buildActivity(MyGiftActivity.class, intent).setup().get();
    }

    private static View firstCell(MyGiftActivity gifts) throws Exception {
        RecyclerView grid = gifts.findViewById(R.id.recycler_view);
        // findViewById on the grid returns the first descendant with rl_item, which is the first
        // bound cell. Cells are bound after an asynchronous load, so the test polls until one
        // exists.
        ChatUsers.waitFor(() -> grid.findViewById(R.id.rl_item) != null);
        return grid.findViewById(R.id.rl_item);
    }

    /** The sent-gifts page, hosted as VisitRecordActivity's gift page hosts it: argument "type" "give". */
    private static MyGiftFragment sentGifts() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyGiftFragment tab = new MyGiftFragment();
        Bundle args = new Bundle();
        args.putString("type", "give");
        tab.setArguments(args);
        // commitNow attaches the fragment synchronously, so getView() is non-null as soon as this
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    @Test
    public void ownGiftsAreCountedByGift() throws Exception {
        JsonObject me = ChatUsers.create(0), peer = ChatUsers.create(1);
        // The peer is given 100 gold so that the two gifts below can be paid for.
        ChatUsers.setGold(peer, 100);
        // Gift "1" is sent twice to the same recipient. Both the cell and the page total then read
        // "2个", so repeats of one gift add up in a single cell.
        for (int i = 0; i < 2; i++) {
            ChatUsers.post("Message/SendPresents", peer.get("token").getAsString(), "incomeId", me.get("id").getAsString(), "giftId", "1");
        }
        ChatUsers.login(me);
        MyGiftActivity gifts = open(0, 0);
        View cell = firstCell(gifts);
        assertEquals("玫瑰", ((TextView) cell.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2个", ((TextView) cell.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("2个", ((TextView) gifts.findViewById(R.id.tv_number)).getText().toString());
    }

    @Test
    public void giftChosenForMyInvitationIsAttached() throws Exception {
        JsonObject me = ChatUsers.create(0);
        // An invitation is released on the backend, and its id is read from data.info.inviteId.
        String invite = ChatUsers.post("Invite/ReleaseInvite", me.get("token").getAsString(), "themeId", "1")
                .getAsJsonObject("data").getAsJsonObject("info").get("inviteId").getAsString();
        ChatUsers.login(me);
        // In mode 1 the invitation id travels in "position", parsed to an int.
        MyGiftActivity gifts = open(1, Integer.parseInt(invite));
        // In this mode the buy-gold entry is shown.
        assertEquals(View.VISIBLE, gifts.findViewById(R.id.tv_buy_gold).getVisibility());
        firstCell(gifts).performClick();
        // btn_gold in the dialog opened by the cell confirms paying with gold.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_gold).performClick();
        // Finishing is asynchronous, so the test polls isFinishing before reading the result code.
        ChatUsers.waitFor(gifts::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(gifts).getResultCode());
        // The invitation listing from the backend must now carry "is_gift":"1", checked as a
        // substring of the JSON text.
        assertTrue(ChatUsers.post("Invite/ListInvite", me.get("token").getAsString(), "page", "1").toString().contains("\"is_gift\":\"1\""));
    }

    @Test
    public void giftTabListsTheGiftsISent() throws Exception {
        // This time the signed-in account is the sender, given 100 gold, and the other account
        // receives gift "2".
        JsonObject me = ChatUsers.create(1), peer = ChatUsers.create(0);
        ChatUsers.setGold(me, 100);
        ChatUsers.post("Message/SendPresents", me.get("token").getAsString(), "incomeId", peer.get("id").getAsString(), "giftId", "2");
        ChatUsers.login(me);
        MyGiftFragment tab = sentGifts();
        TextView total = tab.getView().findViewById(R.id.tv_number);
        // The tab loads asynchronously; the total of one sent gift reads "1个".
        ChatUsers.waitFor(() -> total.getText().toString().equals("1个"));
        assertEquals("共发出礼物：", ((TextView) tab.getView().findViewById(R.id.tv_left)).getText().toString());
        RecyclerView grid = tab.getView().findViewById(R.id.recycler_view);
        ChatUsers.waitFor(() -> grid.findViewById(R.id.tv_name) != null);
        assertEquals("爱心", ((TextView) grid.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aRefreshTheServerFailsPutsTheHeaderBack() throws Exception {
        ChatUsers.login(ChatUsers.create(1));
        MyGiftFragment tab = sentGifts();
        TextView total = tab.getView().findViewById(R.id.tv_number);
        // The test waits for the first load, with a total of "0个", so the refresh below does not
        // overlap it.
        ChatUsers.waitFor(() -> total.getText().toString().equals("0个"));
        UltimateRefreshView refresh = tab.getView().findViewById(R.id.refreshView);
        // The refresh view and the name of the gold request are handed to Me.failedHeaderRefresh,
        // which drives the failing pull and checks the header.
        Me.failedHeaderRefresh(refresh, "User/GetGold");
    }
}
