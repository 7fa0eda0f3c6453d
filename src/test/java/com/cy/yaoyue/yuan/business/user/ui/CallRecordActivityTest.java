package com.cy.yaoyue.yuan.business.user.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.backend.StubBackend;
import com.cy.yaoyue.chat.ChatUsers;
import com.cy.yaoyue.ui.VoiceCallActivity;
import com.cy.yaoyue.yuan.business.user.fragment.CallRecordFragment;
import com.cy.yaoyue.yuan.views.custom.recycleview.SwipeRecyclerView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallRecordActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    @Test
    public void voiceRecordCallsThePeerBack() throws Exception {
        JsonObject me = ChatUsers.create(1), peer = ChatUsers.create(0);
        ChatUsers.setGold(me, 100);
        // the peer answered my call: the backend keeps the record
        ChatUsers.post("Av/UserAudio", peer.get("token").getAsString(), "Username", me.get("username").getAsString(), "IsAnswer", "0");
        ChatUsers.login(me);
        CallRecordActivity records = Robolectric.buildActivity(CallRecordActivity.class).setup().get();
        records.findViewById(R.id.tv_call_record_voice).performClick();
        CallRecordFragment audio = null;
        // Every fragment is cast to CallRecordFragment, so the screen must host no other kind; the
        // audio tab is picked by its type field.
        for (Fragment f : records.getSupportFragmentManager().getFragments()) {
            if ("audio".equals(((CallRecordFragment) f).type)) audio = (CallRecordFragment) f;
        }
        RecyclerView list = ((SwipeRecyclerView) audio.getView().findViewById(R.id.sRecycleView)).getRecyclerView();
        // The list loads asynchronously; a call button appearing means at least one row is bound.
        ChatUsers.waitFor(() -> list.findViewById(R.id.iv_call_record_call) != null);
        // the first tap on the call button calls
        list.findViewById(R.id.iv_call_record_call).performClick();
        // The call targets the peer's username and id, not my own.
        Intent call = shadowOf(records).getNextStartedActivity();
        assertEquals(VoiceCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(peer.get("username").getAsString(), call.getStringExtra("username"));
        assertEquals(peer.get("id").getAsInt(), call.getIntExtra("id", 0));
    }

    /** Calls from the peer to me, as many as count; returns me, signed in. */
    private static JsonObject calledBy(JsonObject peer, int count) throws Exception {
        JsonObject me = ChatUsers.create(1);
        ChatUsers.setGold(me, 100);
        // Each post adds one record, so count sets how many rows the server can return.
        for (int i = 0; i < count; i++) {
            ChatUsers.post("Av/UserAudio", peer.get("token").getAsString(), "Username", me.get("username").getAsString(), "IsAnswer", "0");
        }
        ChatUsers.login(me);
        return me;
    }

    /** The voice page of the screen, once it shows rows. */
    private static SwipeRecyclerView voicePage(CallRecordActivity records) throws Exception {
        records.findViewById(R.id.tv_call_record_voice).performClick();
        CallRecordFragment audio = null;
        for (Fragment f : records.getSupportFragmentManager().getFragments()) {
            if ("audio".equals(((CallRecordFragment) f).type)) audio = (CallRecordFragment) f;
        }
        SwipeRecyclerView page = audio.getView().findViewById(R.id.sRecycleView);
        // The audio page loads on its own schedule; a call button showing marks it ready.
        ChatUsers.waitFor(() -> page.getRecyclerView().findViewById(R.id.iv_call_record_call) != null);
        return page;
    }

    @Test
    public void theVoicePageStaysVoiceWhenTheScreenIsRecreated() throws Exception {
        calledBy(ChatUsers.create(0), 1);
        ActivityController<CallRecordActivity> controller = Robolectric.buildActivity(CallRecordActivity.class).setup();
        // recreate destroys and rebuilds the activity; voicePage then works on the new instance
        // through controller.get().
        controller.recreate();
        SwipeRecyclerView page = voicePage(controller.get());
        // The btn_phone drawable on the call button shows the rebuilt fragment still lists voice
        // records.
        assertEquals(R.mipmap.btn_phone, shadowOf(((ImageView) page.getRecyclerView().findViewById(R.id.iv_call_record_call)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void loadMoreAddsTheNextPage() throws Exception {
        // Eleven records, one more than the first page's ten rows.
        calledBy(ChatUsers.create(0), 11);
        SwipeRecyclerView page = voicePage(Robolectric.buildActivity(CallRecordActivity.class).setup().get());
        RecyclerView list = page.getRecyclerView();
        // the rows and the footer
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        // The second page holds only the eleventh record: 11 rows plus the footer gives 12.
        page.loadMore();
        ChatUsers.waitFor(() -> list.getAdapter().getItemCount() == 11 + 1);
    }

    @Test
    public void aRowBoundToACallerWithoutABioShowsNone() throws Exception {
        JsonObject traveller = ChatUsers.create(0);
        // The traveller sets a bio; the quiet caller never does, so the row bound to the quiet
        // call must not show the traveller's.
        ChatUsers.post("User/profile", traveller.get("token").getAsString(), "nickname", traveller.get("nickname").getAsString(), "bio", "爱旅行");
        JsonObject me = calledBy(traveller, 1), quiet = ChatUsers.create(0);
        SwipeRecyclerView page = voicePage(Robolectric.buildActivity(CallRecordActivity.class).setup().get());
        // a call from someone without a bio, then a pull down: the top row is bound to that call
        ChatUsers.post("Av/UserAudio", quiet.get("token").getAsString(), "Username", me.get("username").getAsString(), "IsAnswer", "0");
        // Starts the pull-down refresh from code.
        page.setRefreshing(true);
        // A one-element array lets the lambda hand the found view out.
        TextView[] bio = new TextView[1];
        ChatUsers.waitFor(() -> {
            for (int i = 0; i < page.getRecyclerView().getChildCount(); i++) {
                View row = page.getRecyclerView().getChildAt(i);
                if (row.findViewById(R.id.tvName) != null && quiet.get("nickname").getAsString().contentEquals(((TextView) row.findViewById(R.id.tvName)).getText())) {
                    // tvTime is the view that shows the caller's bio in these rows.
                    bio[0] = row.findViewById(R.id.tvTime);
                }
            }
            return bio[0] != null;
        });
        // Empty text rather than any bio left from an earlier binding.
        assertEquals("", bio[0].getText().toString());
    }

    @Test
    public void aRefusedRefreshKeepsTheRowsThatCall() throws Exception {
        JsonObject peer = ChatUsers.create(0), me = calledBy(peer, 1);
        CallRecordActivity records = Robolectric.buildActivity(CallRecordActivity.class).setup().get();
        SwipeRecyclerView page = voicePage(records);
        // signed in on another device: this one's token is refused
        String phone = me.get("username").getAsString();
        ChatUsers.post("Sms/send", null, "mobile", phone, "event", "mobilelogin");
        // The captcha comes from the backend's last SMS code for this phone; this login gives the
        // account a new token.
        ChatUsers.post("User/mobilelogin", null, "mobile", phone, "captcha", StubBackend.lastSmsCode(phone));
        page.setRefreshing(true);
        // The first child's height dropping to 0 is the refresh view closing, which happens here
        // after the refusal.
        ChatUsers.waitFor(() -> page.getChildAt(0).getLayoutParams().height == 0);
        page.getRecyclerView().findViewById(R.id.iv_call_record_call).performClick();
        // The row loaded before the refusal still calls the same peer.
        assertEquals(peer.get("username").getAsString(), shadowOf(records).getNextStartedActivity().getStringExtra("username"));
    }
}
