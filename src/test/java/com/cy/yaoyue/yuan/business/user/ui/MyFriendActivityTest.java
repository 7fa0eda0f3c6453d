/*
 * Tests the friends page and the chat flows that branch off it, using the chat client with test
 * users from ChatUsers. open() navigates by route and builds the activity from the intent that
 * navigation recorded. The tests cover four flows. A friend is added by username through the
 * title-bar dialog. An incoming request is agreed to from the new-friends notices behind the
 * unread badge. Opening the friends page is checked not to stop an open chat from receiving
 * messages. A message is forwarded by long press to a picked contact. Contact and message updates
 * arrive asynchronously, so results are polled with ChatUsers.waitFor.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.DemoHelper;
import com.cy.yaoyue.R;
import com.cy.yaoyue.chat.ChatUsers;
import com.cy.yaoyue.db.InviteMessgeDao;
import com.cy.yaoyue.ui.ChatActivity;
import com.cy.yaoyue.ui.ForwardMessageActivity;
import com.cy.yaoyue.ui.NewFriendsMsgActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFriendActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    private static MyFriendActivity open() throws Exception {
        ARouter.getInstance().build("/hnlf/user/MyFriend").navigation();
        // ChatUsers.nextStarted returns the intent the route navigation just started. Building
        // from it carries over whatever the route put into it.
        Intent intent = ChatUsers.nextStarted();
        return Robolectric.buildActivity(MyFriendActivity.class, intent).setup().get();
    }

    @Test
    public void addedFriendIsListed() throws Exception {
        JsonObject me = ChatUsers.create(0), peer = ChatUsers.create(1);
        ChatUsers.login(me);
        MyFriendActivity friends = open();
        // The add button is found by position: the title bar is child 1 of toolBar, and the button
        // is the first child of its child 2. Any change to the toolbar's layout breaks these
        // indexes.
        ViewGroup titleBar = (ViewGroup) ((ViewGroup) friends.findViewById(R.id.toolBar)).getChildAt(1);
        ((ViewGroup) titleBar.getChildAt(2)).getChildAt(0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(peer.get("username").getAsString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView list = friends.findViewById(R.id.list);
        // One row means the added contact has reached the list. The assertion below also checks
        // the helper's contact map.
        ChatUsers.waitFor(() -> list.getCount() == 1);
        assertTrue(DemoHelper.getInstance().getContactList().containsKey(peer.get("username").getAsString()));
    }

    @Test
    public void friendRequestIsAgreedFromTheNotices() throws Exception {
        JsonObject me = ChatUsers.create(0), peer = ChatUsers.create(1);
        ChatUsers.login(me);
        // An invitation from the peer, with a greeting, is pushed in as if it came from the peer.
        EMClient.getInstance().contactManager().inviteFrom(peer.get("username").getAsString(), "加个好友呗");
        // The test waits until the invitation is stored as unread in the local invite table, so
        // that the badge reads "1" when the page opens.
        ChatUsers.waitFor(() -> new InviteMessgeDao(RuntimeEnvironment.getApplication()).getUnreadMessagesCount() == 1);
        MyFriendActivity friends = open();
        assertEquals("1", ((TextView) friends.findViewById(R.id.tv_unread)).getText().toString());
        friends.findViewById(R.id.ll_new_friends).performClick();
        NewFriendsMsgActivity notices = Robolectric.buildActivity(NewFriendsMsgActivity.class,
                shadowOf(friends).getNextStartedActivity()).setup().get();
        ListView list = notices.findViewById(R.id.list);
        // getView with a null convertView inflates a fresh row from the adapter's current data.
        // This is why the check at the end fetches the row again rather than reusing this button.
        Button agree = list.getAdapter().getView(0, null, list).findViewById(R.id.agree);
        agree.performClick();
        ChatUsers.waitFor(() -> DemoHelper.getInstance().getContactList().containsKey(peer.get("username").getAsString()));
        // The button text changes to "已同意" once the agreement has gone through; each poll rebuilds
        // the row to see the new state.
        ChatUsers.waitFor(() -> ((Button) list.getAdapter().getView(0, null, list).findViewById(R.id.agree)).getText().toString().equals("已同意"));
    }

    @Test
    public void openingTheFriendsListKeepsTheChat() throws Exception {
        JsonObject me = ChatUsers.create(0), peer = ChatUsers.create(1);
        ChatUsers.login(me);
        // The chat is opened with the peer by passing the peer's username as "userId".
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", peer.get("username").getAsString())).setup().get();
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("第一条");
        chat.findViewById(R.id.btn_send).performClick();
        ListView messages = chat.findViewById(R.id.message_list);
        ChatUsers.waitFor(() -> messages.getCount() == 1);
        // The friends page is opened on top while the chat activity is still alive.
        open();
        // A message is delivered as if sent by the peer to me. Two messages in the chat's list
        // prove that the chat kept listening after the friends page opened.
        EMClient.getInstance().chatManager().deliver(peer.get("username").getAsString(),
                EMMessage.createTxtSendMessage("第二条", me.get("username").getAsString()));
        ChatUsers.waitFor(() -> messages.getCount() == 2);
    }

    @Test
    public void messageIsForwardedToThePickedFriend() throws Exception {
        JsonObject me = ChatUsers.create(0), peer = ChatUsers.create(1), friend = ChatUsers.create(1);
        ChatUsers.login(me);
        // The friend is added as a contact so that the forward picker has someone to show at
        // position 0.
        EMClient.getInstance().contactManager().addContact(friend.get("username").getAsString(), "");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", peer.get("username").getAsString())).setup().get();
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("转给你看");
        chat.findViewById(R.id.btn_send).performClick();
        ListView messages = chat.findViewById(R.id.message_list);
        ChatUsers.waitFor(() -> messages.getCount() == 1);
        // The long press is fired directly on row 0 with a null view. clickOnItem(0) then picks
        // the first entry of the menu dialog it opens, which leads to the forward picker.
        messages.getOnItemLongClickListener().onItemLongClick(messages, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ForwardMessageActivity pick = Robolectric.buildActivity(ForwardMessageActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        ListView contacts = pick.findViewById(R.id.list);
        shadowOf(contacts).performItemClick(0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // btn_ok in the confirmation dialog confirms forwarding to the picked contact.
        confirm.findViewById(R.id.btn_ok).performClick();
        // The chat that the picker starts is built and set up before the friend's conversation is
        // inspected.
        Robolectric.buildActivity(ChatActivity.class, shadowOf(pick).getNextStartedActivity()).setup();
        // With true as the last argument, the conversation is created if it does not exist, so it
        // is non-null and can be polled until the forwarded message arrives.
        EMConversation to = EMClient.getInstance().chatManager().getConversation(friend.get("username").getAsString(), EMConversation.EMConversationType.Chat, true);
        ChatUsers.waitFor(() -> to.getAllMessages().size() == 1);
        assertEquals("转给你看", ((EMTextMessageBody) to.getAllMessages().get(0).getBody()).getMessage());
    }
}
