/*
 * Robolectric tests drive ChatActivity against users made by ChatUsers and the Hyphenate chat
 * client. Each test creates users, logs one in, opens the chat with the other user's username as
 * the "userId" extra, then acts through the views. Each checks both the message list rows and the
 * local EMConversation, and several also ask the backend through ChatUsers.post to confirm
 * server-side effects such as gold, gift counts or application status. ChatUsers.waitFor polls
 * until asynchronous work settles, so most assertions come after it.
 */
package com.cy.yaoyue.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.chat.ChatUsers;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.lzy.okgo.OkGo;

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

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    /**
     * Merges the peer's username into the caller's extras and runs the activity through setup. It
     * then waits until the title shows the peer's nickname, which marks the peer's profile as
     * loaded; tests send only after this.
     */
    private ChatActivity open(JsonObject peer, Intent extras) throws Exception {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                extras.putExtra("userId", peer.get("username").getAsString())).setup().get();
        TextView title = chat.findViewById(R.id.tv_title);
        ChatUsers.waitFor(() -> title.getText().toString().equals(peer.get("nickname").getAsString()));
        return chat;
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    /**
     * Asks the adapter to build the row at the given position with no view to recycle, so rows can
     * be read without the ListView being laid out.
     */
    private static String row(ChatActivity chat, int position, int id) {
        ListView list = chat.findViewById(R.id.message_list);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static EMConversation conversation(JsonObject peer) {
        // The third argument creates the conversation if it is missing, so size checks on a chat
        // with no traffic see 0 rather than failing.
        return EMClient.getInstance().chatManager().getConversation(peer.get("username").getAsString(), EMConversation.EMConversationType.Chat, true);
    }

    @Test
    public void sendsTextToThePeerNamedInTheTitle() throws Exception {
        // With the sender from create(0) the text goes through; the next test uses create(1) for
        // the sender and is blocked.
        JsonObject me = ChatUsers.create(0), peer = ChatUsers.create(1);
        ChatUsers.login(me);
        ChatActivity chat = open(peer, new Intent());
        send(chat, "你好");
        // The row is checked only once the first stored message reports SUCCESS, meaning the send
        // finished.
        ChatUsers.waitFor(() -> conversation(peer).getAllMessages().get(0).status() == EMMessage.Status.SUCCESS);
        assertEquals("你好", row(chat, 0, R.id.tv_chatcontent));
    }

    @Test
    public void manWithoutVipIsAskedToBuyVipInsteadOfSending() throws Exception {
        JsonObject me = ChatUsers.create(1), peer = ChatUsers.create(0);
        ChatUsers.login(me);
        ChatActivity chat = open(peer, new Intent());
        send(chat, "你好");
        // A blocked send stores nothing in the conversation and shows a dialog instead.
        assertEquals(0, conversation(peer).getAllMessages().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void manWithoutVipCannotForwardAMessageEither() throws Exception {
        JsonObject me = ChatUsers.create(1), peer = ChatUsers.create(0), friend = ChatUsers.create(0);
        ChatUsers.login(me);
        // The message is put into the conversation with peer so its message id can be handed to
        // the chat with friend as "forward_msg_id".
        EMMessage received = EMMessage.createTxtSendMessage("转给你看", me.get("username").getAsString());
        EMClient.getInstance().chatManager().deliver(peer.get("username").getAsString(), received);
        open(friend, new Intent().putExtra("forward_msg_id", received.getMsgId()));
        // Forwarding is attempted on open; the friend's conversation stays empty and a dialog is
        // shown, as for a direct send.
        assertEquals(0, conversation(friend).getAllMessages().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingBeforeAnyMessageOffersAGreeting() throws Exception {
        JsonObject me = ChatUsers.create(0), peer = ChatUsers.create(1);
        ChatUsers.login(me);
        ChatActivity chat = open(peer, new Intent());
        // With no message yet, back shows a greeting dialog instead of closing; the text read from
        // rgp_msg1 must become the first row once sent.
        chat.findViewById(R.id.img_back).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String greeting = ((TextView) dialog.findViewById(R.id.rgp_msg1)).getText().toString();
        dialog.findViewById(R.id.tv_send_msg).performClick();
        ChatUsers.waitFor(() -> conversation(peer).getAllMessages().size() == 1);
        assertEquals(greeting, row(chat, 0, R.id.tv_chatcontent));
        // After a message exists, back closes the activity.
        chat.findViewById(R.id.img_back).performClick();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void clearEmptiesTheChatAfterConfirming() throws Exception {
        JsonObject me = ChatUsers.create(0), peer = ChatUsers.create(1);
        ChatUsers.login(me);
        ChatActivity chat = open(peer, new Intent());
        send(chat, "一条消息");
        chat.findViewById(R.id.tv_clear).performClick();
        // Confirming with btn_ok empties both the visible list and the stored conversation.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(0, ((ListView) chat.findViewById(R.id.message_list)).getCount());
        assertEquals(0, conversation(peer).getAllMessages().size());
    }

    @Test
    public void giftFromTheGridIsPaidAndShownInTheChat() throws Exception {
        JsonObject me = ChatUsers.create(0), peer = ChatUsers.create(1);
        ChatUsers.setGold(me, 100);
        ChatUsers.login(me);
        // The "gift" extra makes the activity open the gift dialog at start, which the next line
        // picks up.
        ChatActivity chat = open(peer, new Intent().putExtra("gift", true));
        Dialog gifts = ShadowDialog.getLatestDialog();
        TextView gold = gifts.findViewById(R.id.tv_gold_num);
        // the balance asked for again on resume answers too, or its older 100 could follow the gift's 90
        ChatUsers.waitFor(() -> gold.getText().toString().equals("剩余：100金币")
                && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        androidx.recyclerview.widget.RecyclerView grid = gifts.findViewById(R.id.recycler_view);
        // Measuring and laying out the RecyclerView creates its child views; without it
        // getChildAt(0) would have nothing to return.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(0).findViewById(R.id.img_gift).performClick();
        // The balance goes from 100 to 90, so the first gift in the grid costs 10 gold.
        ChatUsers.waitFor(() -> gold.getText().toString().equals("剩余：90金币"));
        assertEquals("玫瑰×1", row(chat, 0, R.id.tv_number));
        assertEquals(90, ChatUsers.post("Order/GiftUserInfo", me.get("token").getAsString())
                .getAsJsonObject("data").getAsJsonObject("userWallet").get("user_gold").getAsInt());
    }

    @Test
    public void peerGiftsWaitUntilTheReplyCollectsThem() throws Exception {
        JsonObject me = ChatUsers.create(0), peer = ChatUsers.create(1);
        ChatUsers.setGold(peer, 100);
        // The peer is given gold so the backend accepts gift 1 sent to me before me opens the
        // chat.
        ChatUsers.post("Message/SendPresents", peer.get("token").getAsString(), "incomeId", me.get("id").getAsString(), "giftId", "1");
        ChatUsers.login(me);
        ChatActivity chat = open(peer, new Intent());
        TextView banner = chat.findViewById(R.id.tv_gift_number);
        ChatUsers.waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertTrue(banner.getText().toString().contains("1个礼物"));
        // The reply also collects the waiting gifts: the conversation then holds the text plus a
        // collection notice, the banner hides, and the server's gift count drops to 0.
        send(chat, "谢谢");
        ChatUsers.waitFor(() -> conversation(peer).getAllMessages().size() == 2);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals("您收取了" + peer.get("nickname").getAsString() + "的礼物", row(chat, 1, R.id.text_content));
        assertEquals(0, ChatUsers.post("Message/GiftNum", me.get("token").getAsString(), "userId", peer.get("id").getAsString())
                .getAsJsonObject("data").get("gift_num").getAsInt());
    }

    /** An invitation by the organiser and an application to it by the applicant; returns {inviteId, applyId}. */
    private static String[] apply(JsonObject organiser, JsonObject applicant) throws Exception {
        // The organiser releases an invitation with theme 1, then the applicant applies to it;
        // both ids come from the server's replies.
        String invite = ChatUsers.post("Invite/ReleaseInvite", organiser.get("token").getAsString(), "themeId", "1")
                .getAsJsonObject("data").getAsJsonObject("info").get("inviteId").getAsString();
        String apply = ChatUsers.post("Invite/Apply", applicant.get("token").getAsString(), "inviteId", invite)
                .getAsJsonObject("data").get("apply_id").getAsString();
        return new String[]{invite, apply};
    }

    @Test
    public void openingFromAnApplicationSendsTheCardThatShowsTheAnswer() throws Exception {
        JsonObject me = ChatUsers.create(0), organiser = ChatUsers.create(0);
        String[] ids = apply(organiser, me);
        ChatUsers.login(me);
        // These extras make the activity send an application card on open, so the list holds one
        // row that shows the waiting state.
        ChatActivity chat = open(organiser, new Intent().putExtra("applyId", ids[1]).putExtra("themeId", 1)
                .putExtra("id", Integer.parseInt(ids[0])).putExtra("themeContent", "一起吃饭").putExtra("niceName", me.get("nickname").getAsString()));
        ChatUsers.waitFor(() -> ((ListView) chat.findViewById(R.id.message_list)).getCount() == 1);
        assertEquals("等待对方回复", row(chat, 0, R.id.tv_waiting));
        assertEquals("您想参加" + organiser.get("nickname").getAsString() + "的活动", row(chat, 0, R.id.tv_noticee));
        // A notice is delivered into the chat with the organiser carrying the apply id and
        // noticeState "1"; the card at row 0 then shows agreement and row 1 shows the notice text.
        EMMessage notice = EMMessage.createTxtSendMessage("报名通知", me.get("username").getAsString());
        notice.setAttribute("noticeExtType", true);
        notice.setAttribute("noticeSerialNumber", 1);
        notice.setAttribute("noticeId", ids[1]);
        notice.setAttribute("noticeState", "1");
        notice.setAttribute("noticeSendNiceName", organiser.get("nickname").getAsString());
        EMClient.getInstance().chatManager().deliver(organiser.get("username").getAsString(), notice);
        ChatUsers.waitFor(() -> ((ListView) chat.findViewById(R.id.message_list)).getCount() == 2);
        assertEquals("对方已同意", row(chat, 0, R.id.tv_waiting));
        assertEquals(organiser.get("nickname").getAsString() + "同意了您的报名", row(chat, 1, R.id.text_content));
    }

    @Test
    public void organiserAgreesFromTheCard() throws Exception {
        JsonObject me = ChatUsers.create(0), applicant = ChatUsers.create(0);
        String[] ids = apply(me, applicant);
        // Gift 1 is attached to the invitation before gold is set to 10, so agreeing later leads
        // to the dialog for adding the gift.
        ChatUsers.post("Invite/GiveGifts", me.get("token").getAsString(), "giftId", "1", "inviteId", ids[0]);
        ChatUsers.setGold(me, 10);
        ChatUsers.login(me);
        // The card is built with the invitation attributes and placed in the chat with the
        // applicant, standing for the card an applicant's opening sends.
        EMMessage card = EMMessage.createTxtSendMessage("报名通知", me.get("username").getAsString());
        card.setAttribute("invitationExtType", true);
        card.setAttribute("invitationTheme", 1);
        card.setAttribute("invitationId", Integer.parseInt(ids[0]));
        card.setAttribute("invitationSendName", applicant.get("nickname").getAsString());
        card.setAttribute("invitationApplyId", ids[1]);
        EMClient.getInstance().chatManager().deliver(applicant.get("username").getAsString(), card);
        ChatActivity chat = open(applicant, new Intent());
        ListView list = chat.findViewById(R.id.message_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(applicant.get("nickname").getAsString() + "想参加您的活动", ((TextView) row.findViewById(R.id.tv_noticee)).getText().toString());
        // Agreeing adds a second message and the server then reports status "1" for the
        // application.
        row.findViewById(R.id.tv_agreed_btn).performClick();
        ChatUsers.waitFor(() -> conversation(applicant).getAllMessages().size() == 2);
        assertEquals("您同意了" + applicant.get("nickname").getAsString() + "的报名", row(chat, 1, R.id.text_content));
        assertEquals("1", ChatUsers.post("Invite/ApplyStatus", me.get("token").getAsString(), "applyId", ids[1])
                .getAsJsonObject("data").get("status").getAsString());
        // the invitation carries a gift: the organiser is asked to add it for the applicant
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChatUsers.waitFor(() -> "追加礼物成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the gift is added, the applicant's gold total reads 1.
        assertEquals(1, ChatUsers.post("User/GetGold", applicant.get("token").getAsString(), "type", "my")
                .getAsJsonObject("data").get("total").getAsInt());
    }
}
