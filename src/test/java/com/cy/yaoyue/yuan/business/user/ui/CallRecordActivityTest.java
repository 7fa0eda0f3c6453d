package com.cy.yaoyue.yuan.business.user.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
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
        for (Fragment f : records.getSupportFragmentManager().getFragments()) {
            if ("audio".equals(((CallRecordFragment) f).type)) audio = (CallRecordFragment) f;
        }
        RecyclerView list = ((SwipeRecyclerView) audio.getView().findViewById(R.id.sRecycleView)).getRecyclerView();
        ChatUsers.waitFor(() -> list.findViewById(R.id.iv_call_record_call) != null);
        View row = (View) list.findViewById(R.id.iv_call_record_call).getParent();
        row.performClick();
        row.findViewById(R.id.iv_call_record_call).performClick();
        Intent call = shadowOf(records).getNextStartedActivity();
        assertEquals(VoiceCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(peer.get("username").getAsString(), call.getStringExtra("username"));
        assertEquals(peer.get("id").getAsInt(), call.getIntExtra("id", 0));
    }
}
