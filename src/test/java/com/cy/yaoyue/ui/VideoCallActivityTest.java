/*
 * Places an outgoing video call to a newly created peer, has the IM client's call manager simulate
 * the peer answering, and checks three things: the low-gold dialog appears, hanging up finishes
 * the screen, and a call record is written into the chat with the peer. Each remote action is
 * issued only after the screen shows the state it reacts to, which is why the steps are separated
 * by waits.
 */
package com.cy.yaoyue.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.chat.ChatUsers;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VideoCallActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    @Test
    public void answeredVideoCallWarnsOfLowGoldAndIsRecordedWhenHungUp() throws Exception {
        JsonObject me = ChatUsers.create(1), peer = ChatUsers.create(0);
        ChatUsers.login(me);
        // isComingCall false puts the screen on the caller's side, which is why the incoming-call
        // controls are expected to be hidden at the end.
        VideoCallActivity call = Robolectric.buildActivity(VideoCallActivity.class, new Intent()
                .putExtra("username", peer.get("username").getAsString()).putExtra("nickname", peer.get("nickname").getAsString())
                .putExtra("isComingCall", false).putExtra("isFirstShowGoldShortDialog", true)).setup().get();
        TextView status = call.findViewById(R.id.tvStatus);
        ChatUsers.waitFor(() -> status.getText().toString().equals("正在等待对方接受邀请..."));
        EMClient.getInstance().callManager().remoteAnswer();
        ChatUsers.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        call.findViewById(R.id.ivHangUp).performClick();
        ChatUsers.waitFor(call::isFinishing);
        // No looper time passes between the answer and the hang-up, so the record, the first
        // message of the peer's conversation, reads a zero duration.
        EMMessage record = EMClient.getInstance().chatManager().getConversation(peer.get("username").getAsString(),
                EMConversation.EMConversationType.Chat, true).getAllMessages().get(0);
        assertTrue(record.getBooleanAttribute("is_video_call", false));
        assertEquals("通话时长 00:00", ((EMTextMessageBody) record.getBody()).getMessage());
        assertEquals(View.GONE, call.findViewById(R.id.llComingCall).getVisibility());
    }
}
