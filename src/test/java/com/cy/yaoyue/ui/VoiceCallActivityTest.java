/*
 * Drives the voice-call screen through outgoing and incoming calls, with the IM client's call
 * manager playing the far side through remoteAnswer, remoteEnd and ringFrom. The call helper opens
 * an outgoing call. answeredCall waits for the waiting status before the peer answers and returns
 * once the in-call controls show. record reads the first message of the chat with the peer and
 * insists it is flagged as a voice call. Timed behaviour, the unanswered timeout and the
 * per-minute charge, is driven by advancing the main looper's clock rather than by real waiting.
 */
package com.cy.yaoyue.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.DemoHelper;
import com.cy.yaoyue.R;
import com.cy.yaoyue.chat.ChatUsers;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoiceCallActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    private static VoiceCallActivity call(JsonObject peer) {
        return Robolectric.buildActivity(VoiceCallActivity.class, new Intent().putExtra("username", peer.get("username").getAsString())
                .putExtra("nickname", peer.get("nickname").getAsString()).putExtra("isComingCall", false)).setup().get();
    }

    /** Calls the peer, who answers; returns once the talking controls show. */
    private static VoiceCallActivity answeredCall(JsonObject peer) throws Exception {
        VoiceCallActivity call = call(peer);
        // The peer answers only once the screen shows its waiting status, and the gift-and-friend
        // bar turning visible is what marks the call as connected here.
        ChatUsers.waitFor(() -> text(call, R.id.tvStatus).equals("正在等待对方接受邀请..."));
        EMClient.getInstance().callManager().remoteAnswer();
        ChatUsers.waitFor(() -> call.findViewById(R.id.llGiftAndFriend).getVisibility() == View.VISIBLE);
        return call;
    }

    /** The call record kept in the chat with the peer. */
    private static String record(JsonObject peer) {
        List<EMMessage> messages = EMClient.getInstance().chatManager().getConversation(peer.get("username").getAsString(),
                EMConversation.EMConversationType.Chat, true).getAllMessages();
        // Index 0 is the earliest message, so this reads the call record only while it is the
        // first message in the chat. The refusal check below reads from the end instead.
        assertTrue(messages.get(0).getBooleanAttribute("is_voice_call", false));
        return ((EMTextMessageBody) messages.get(0).getBody()).getMessage();
    }

    private static String text(VoiceCallActivity call, int id) {
        return ((TextView) call.findViewById(id)).getText().toString();
    }

    @Test
    public void outgoingCallAnsweredAndEndedByThePeerIsRecorded() throws Exception {
        JsonObject me = ChatUsers.create(0), peer = ChatUsers.create(1);
        ChatUsers.login(me);
        VoiceCallActivity call = answeredCall(peer);
        // The friend button adds the peer as a contact; the wait ends once the contact list holds
        // the peer's username.
        call.findViewById(R.id.ivFriend).performClick();
        ChatUsers.waitFor(() -> DemoHelper.getInstance().getContactList().containsKey(peer.get("username").getAsString()));
        EMClient.getInstance().callManager().remoteEnd(EMCallStateChangeListener.CallError.ERROR_NONE);
        ChatUsers.waitFor(call::isFinishing);
        // Only a prefix is checked because the duration depends on how long the call ran; it must
        // be under ten seconds.
        assertTrue(record(peer).startsWith("通话时长 00:0"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", peer.get("username").getAsString())).setup().get();
        android.widget.ListView list = chat.findViewById(R.id.message_list);
        // The chat screen's first message row must render exactly the stored record text.
        assertEquals(record(peer), ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_chatcontent)).getText().toString());
    }

    @Test
    public void hangUpEndsTheAnsweredCallAndRefuseRejectsTheRingingOne() throws Exception {
        JsonObject me = ChatUsers.create(0), peer = ChatUsers.create(1);
        ChatUsers.login(me);
        VoiceCallActivity call = answeredCall(peer);
        call.findViewById(R.id.ivHangUpRefuse).performClick();
        ChatUsers.waitFor(call::isFinishing);
        assertTrue(record(peer).startsWith("通话时长 00:0"));

        EMClient.getInstance().callManager().ringFrom(peer.get("username").getAsString(), false);
        // The incoming ring starts the call screen through an intent, which is picked up here and
        // built as the ringing side.
        VoiceCallActivity ringing = Robolectric.buildActivity(VoiceCallActivity.class, ChatUsers.nextStarted()).setup().get();
        ringing.findViewById(R.id.ivHangUp).performClick();
        ChatUsers.waitFor(ringing::isFinishing);
        List<EMMessage> messages = EMClient.getInstance().chatManager().getConversation(peer.get("username").getAsString(),
                EMConversation.EMConversationType.Chat, true).getAllMessages();
        // The earlier answered call already sits at index 0 of the same conversation, so the
        // refusal is read from the last message.
        assertEquals("已拒绝", ((EMTextMessageBody) messages.get(messages.size() - 1).getBody()).getMessage());
    }

    @Test
    public void unansweredCallIsHungUpAfterFiftySeconds() throws Exception {
        JsonObject me = ChatUsers.create(0), peer = ChatUsers.create(1);
        ChatUsers.login(me);
        VoiceCallActivity call = call(peer);
        // Advancing the clock 51 seconds steps just past the fifty-second wait with no answer,
        // after which the call is cancelled and recorded as such.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        ChatUsers.waitFor(call::isFinishing);
        assertEquals("已取消", record(peer));
    }

    @Test
    public void answeredIncomingCallChargesTheManEveryMinute() throws Exception {
        JsonObject me = ChatUsers.create(1), peer = ChatUsers.create(0);
        ChatUsers.setGold(me, 25);
        ChatUsers.login(me);
        // Gold is set both on the backend user and in the app's locally held value, since the
        // final check reads the local one.
        UserLogic.setGold("25");
        EMClient.getInstance().callManager().ringFrom(peer.get("username").getAsString(), false);
        VoiceCallActivity call = Robolectric.buildActivity(VoiceCallActivity.class, ChatUsers.nextStarted()).setup().get();
        ChatUsers.waitFor(() -> text(call, R.id.tvName).equals(peer.get("nickname").getAsString()));
        call.findViewById(R.id.ivAnswer).performClick();
        ChatUsers.waitFor(() -> call.findViewById(R.id.llGiftAndFriend).getVisibility() == View.VISIBLE);
        // Robolectric's windows report GONE; the call screen is on screen, so its timer runs
        call.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // One minute of call time costs 10 gold, taking the balance from 25 to 15.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        ChatUsers.waitFor(() -> UserLogic.getGold().equals("15"));
    }

    @Test
    public void giftSentDuringTheCallIsAnnounced() throws Exception {
        JsonObject me = ChatUsers.create(0), peer = ChatUsers.create(1);
        ChatUsers.login(me);
        VoiceCallActivity call = call(peer);
        // A CMD message with the send_gift action and gift count, name and sender attributes is
        // delivered as if from the peer. The screen announces it even though the call was never
        // answered.
        EMMessage gift = EMMessage.createSendMessage(EMMessage.Type.CMD);
        gift.addBody(new EMCmdMessageBody("send_gift"));
        gift.setAttribute("giftnum", 1);
        gift.setAttribute("giftname", "玫瑰");
        gift.setAttribute("from", peer.get("nickname").getAsString());
        EMClient.getInstance().chatManager().deliver(peer.get("username").getAsString(), gift);
        ChatUsers.waitFor(() -> text(call, R.id.tvGetGiftShow).equals(peer.get("nickname").getAsString() + "送给您1个玫瑰"));
    }

    @Test
    public void giftFromTheCallGoesToThePeer() throws Exception {
        JsonObject me = ChatUsers.create(0), peer = ChatUsers.create(1);
        ChatUsers.setGold(me, 30);
        ChatUsers.login(me);
        VoiceCallActivity call = call(peer);
        call.findViewById(R.id.ivGift).performClick();
        ChatUsers.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_gold_num) != null);
        Dialog gifts = ShadowDialog.getLatestDialog();
        TextView gold = gifts.findViewById(R.id.tv_gold_num);
        assertEquals("剩余：30金币", gold.getText().toString());
        RecyclerView grid = gifts.findViewById(R.id.recycler_view);
        // The dialog's grid is not laid out on its own in this test, so it is measured and laid
        // out by hand to create the rows clicked below.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        // The second gift costs 20 here: 30 gold drops to 10, and the peer's gold total then reads
        // 1.
        grid.getChildAt(1).findViewById(R.id.img_gift).performClick();
        ChatUsers.waitFor(() -> gold.getText().toString().equals("剩余：10金币"));
        assertEquals(1, ChatUsers.post("User/GetGold", peer.get("token").getAsString(), "type", "my")
                .getAsJsonObject("data").get("total").getAsInt());
        // With 10 left, the same 20-gold gift can no longer be afforded, so the insufficient-gold
        // dialog appears instead.
        grid.getChildAt(1).findViewById(R.id.img_gift).performClick();
        assertEquals("金币不足", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString());
    }
}
