/*
 * Runs a one-to-one chat screen on the chat SDK. It opens the conversation with the user named in
 * the arguments, lists its messages, and sends text, gift, card and notice messages. It also
 * listens for incoming messages while resumed. Most outside actions go through a ChatGift from the
 * host, which also answers VIP and gender checks and takes gift-count queries whose answers return
 * through setGiftNumber. Each refresh rebuilds the message list from the conversation, and sending
 * a text sets collectGifts so the next gift count above zero triggers collection.
 */
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.gift.GiftCinstant;
import com.hyphenate.easeui.gift.InvitationCinstant;
import com.hyphenate.easeui.gift.NoticeCinstant;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊：消息列表和输入栏。参数 "userId" 是对方的环信 id，"forward_msg_id" 是要转发过来的消息。
 * 礼物、VIP 等由页面通过 ChatGift 提供；对方送的礼物在自己回复后查收
 */
public class EaseChatFragment extends Fragment implements EMMessageListener {

    public interface ChatGift {
        /** 打开礼物面板 */
        void gift();

        /** "giftNumber"：查收对方送的礼物；其他：查询待查收的礼物数。结果交回 setGiftNumber */
        void giftNumber(String type);

        /** 自己已发过消息 */
        void first();

        /** 没有聊天权限，去开通 VIP */
        void goVip();

        boolean isVip();

        /** 是否男用户 */
        boolean isGender();

        /** 对方的用户 id，未取到时为 0 */
        int getAppUserId();
    }

    /**
     * The other user's chat SDK id, read from the "userId" argument. It also filters incoming
     * messages.
     */
    protected String toChatUsername;
    /**
     * Opened with create set to true, so a conversation exists even before any message is sent.
     */
    protected EMConversation conversation;
    private ChatGift chatGift;
    /**
     * Snapshot of the conversation's messages that backs the adapter. refreshMessages replaces it
     * wholesale.
     */
    private final List<EMMessage> messages = new ArrayList<>();
    /**
     * Main-looper handler. SDK callbacks are moved onto the main thread through it, and the
     * gift-count poll is scheduled on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseAdapter adapter;
    private ListView listView;
    private EditText inputView;
    private TextView giftNumberView;
    private int giftNumber;
    // 回复过对方，取到待查收的礼物数后查收
    private boolean collectGifts;

    /**
     * Must be set before the fragment resumes, or before onViewCreated when a message is
     * forwarded, since those paths call it directly.
     */
    public void setGift(ChatGift chatGift) {
        this.chatGift = chatGift;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must exist and carry a "userId" string.
        toChatUsername = getArguments().getString("userId");
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, EMConversation.EMConversationType.Chat, true);
        listView = view.findViewById(R.id.message_list);
        inputView = view.findViewById(R.id.et_sendmessage);
        giftNumberView = view.findViewById(R.id.tv_gift_number);
        listView.setAdapter(adapter = new MessageAdapter());
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match the messages list one to one, since the list view has no header
                // rows.
                return onMessageLongClick(messages.get(position));
            }
        });
        view.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputView.getText().toString();
                // Whitespace-only input is ignored, but non-blank input is sent as typed,
                // untrimmed.
                if (TextUtils.isEmpty(content.trim())) {
                    return;
                }
                // 男用户开通 VIP 后才能聊天
                if (chatGift.isGender() && !chatGift.isVip()) {
                    chatGift.goVip();
                    return;
                }
                // The input clears only after the checks pass, so the text stays when the user is
                // sent to the VIP page.
                inputView.setText("");
                sendTxtMessage(content);
            }
        });
        view.findViewById(R.id.btn_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatGift.gift();
            }
        });
        String forwardMsgId = getArguments().getString("forward_msg_id");
        if (forwardMsgId != null) {
            // Sent as soon as the view exists. It passes the same VIP check as typed text.
            forwardMessage(forwardMsgId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered only between onResume and onPause. Messages that arrive while
        // paused are picked up by the refresh on the next resume.
        EMClient.getInstance().chatManager().addMessageListener(this);
        conversation.markAllMessagesAsRead();
        refreshMessages();
        // Restarts the gift-count poll that stops whenever the fragment is not resumed.
        refreshGiftNumber();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    /**
     * 子类给出自定义消息的行，普通文字消息返回 null
     */
    protected EaseChatRowPresenter getCustomPresenter(EMMessage message) {
        return null;
    }

    /**
     * 长按一条消息，处理了返回 true
     */
    protected boolean onMessageLongClick(EMMessage message) {
        return false;
    }

    /**
     * Setting collectGifts before the count query means the resulting setGiftNumber call collects
     * any gifts that are waiting.
     */
    public void sendTxtMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
        collectGifts = true;
        refreshGiftNumber();
    }

    public void sendGift(String sendNiceName, String receNiceName, String giftUrl, String giftName) {
        // The text body is a readable fallback, and the extension attributes mark the message as a
        // gift for rows that know them.
        EMMessage message = EMMessage.createTxtSendMessage("[礼物]" + giftName, toChatUsername);
        message.setAttribute(GiftCinstant.giftExtType, true);
        message.setAttribute(GiftCinstant.giftExtUrl, giftUrl);
        message.setAttribute(GiftCinstant.giftExtName, giftName);
        message.setAttribute(GiftCinstant.giftExtSendName, sendNiceName);
        message.setAttribute(GiftCinstant.giftExtReceName, receNiceName);
        sendMessage(message);
    }

    /**
     * 报名卡片：活动主题、邀约 id、内容、报名人和发起人的昵称、报名 id
     */
    public void sendCard(int themeId, int id, String themeContent, String niceName, String receNiceName, String applyId, String text) {
        EMMessage message = EMMessage.createTxtSendMessage(text, toChatUsername);
        message.setAttribute(InvitationCinstant.invitationExtType, true);
        message.setAttribute(InvitationCinstant.invitationTheme, themeId);
        message.setAttribute(InvitationCinstant.invitationId, id);
        message.setAttribute(InvitationCinstant.invitationContent, themeContent);
        message.setAttribute(InvitationCinstant.invitationSendName, niceName);
        message.setAttribute(InvitationCinstant.invitationReceName, receNiceName);
        message.setAttribute(InvitationCinstant.invitationApplyId, applyId);
        sendMessage(message);
    }

    /**
     * 通知对方：自己收取了对方的礼物
     */
    public void sendRecGift(String sendNiceName, String receNiceName) {
        EMMessage message = EMMessage.createTxtSendMessage("收取礼物", toChatUsername);
        message.setAttribute(NoticeCinstant.noticeExtType, true);
        // Fixed notice kind carried with this message.
        message.setAttribute(NoticeCinstant.noticeSerialNumber, 2);
        message.setAttribute(NoticeCinstant.noticeSendNiceName, sendNiceName);
        message.setAttribute(NoticeCinstant.noticeRecevideName, receNiceName);
        sendMessage(message);
    }

    /**
     * 待查收的礼物数；回复过对方且有礼物时去查收
     */
    public void setGiftNumber(String num) {
        // Empty or null counts as 0. Any other value must parse as an integer.
        giftNumber = TextUtils.isEmpty(num) ? 0 : Integer.parseInt(num);
        giftNumberView.setText(getString(R.string.gift_number_to_receive, giftNumber));
        giftNumberView.setVisibility(giftNumber > 0 ? View.VISIBLE : View.GONE);
        // collectGifts is cleared before the request, so later count results do not collect again
        // until the user sends another text.
        if (collectGifts && giftNumber > 0) {
            collectGifts = false;
            chatGift.giftNumber("giftNumber");
        }
    }

    public void clearMessage() {
        new EaseAlertDialog(getContext(), null, getString(R.string.Whether_to_empty_all_chats), null, new EaseAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                if (confirmed) {
                    // Clears the conversation itself, then rebuilds the now empty list.
                    conversation.clearAllMessages();
                    refreshMessages();
                }
            }
        }, true).show();
    }

    public void onBackPressed() {
        getActivity().finish();
    }

    /**
     * The message shows at once, because refreshMessages follows sendMessage. The status callback
     * lists it again on the main thread when it succeeds or fails.
     */
    protected void sendMessage(EMMessage message) {
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                refreshOnUiThread();
            }

            @Override
            public void onError(int code, String error) {
                refreshOnUiThread();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
        refreshMessages();
    }

    private void forwardMessage(String forwardMsgId) {
        EMMessage forward = EMClient.getInstance().chatManager().getMessage(forwardMsgId);
        // 转发的文字消息同样要男用户开通 VIP
        if (chatGift.isGender() && !chatGift.isVip()) {
            chatGift.goVip();
            return;
        }
        // Only text bodies are forwarded. An unknown id or another message type sends nothing.
        if (forward != null && forward.getBody() instanceof EMTextMessageBody) {
            sendMessage(EMMessage.createTxtSendMessage(((EMTextMessageBody) forward.getBody()).getMessage(), toChatUsername));
        }
    }

    private void refreshGiftNumber() {
        // Removing a pending retry first keeps at most one poll queued.
        handler.removeCallbacks(giftNumberTask);
        giftNumberTask.run();
    }

    // 对方的用户 id 随页面标题取回，取到后再查待查收的礼物数
    private final Runnable giftNumberTask = new Runnable() {
        @Override
        public void run() {
            // The poll stops while the fragment is not resumed, and onResume restarts it.
            if (!isResumed()) {
                return;
            }
            // Until the host has the other user's id, this retries every 500 ms. Once the id is
            // non-zero it asks once and stops.
            if (chatGift.getAppUserId() != 0) {
                chatGift.giftNumber("giftNum");
            } else {
                handler.postDelayed(this, 500);
            }
        }
    };

    protected void refreshMessages() {
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        adapter.notifyDataSetChanged();
        // Jumps to the newest message after every rebuild.
        listView.setSelection(messages.size() - 1);
        for (EMMessage message : messages) {
            // first() is called on every refresh in which the conversation holds at least one sent
            // message, not only the first time.
            if (message.direct() == EMMessage.Direct.SEND) {
                chatGift.first();
                break;
            }
        }
    }

    private void refreshOnUiThread() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Send callbacks can arrive after the fragment is detached, and isAdded() skips
                // the refresh then.
                if (isAdded()) {
                    refreshMessages();
                }
            }
        });
    }

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        for (EMMessage message : list) {
            // Messages from other users are ignored. One match is enough, so a single refresh is
            // posted and the loop returns.
            if (toChatUsername.equals(message.getFrom())) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Messages are marked read only while resumed. Otherwise onResume marks
                        // and reloads them.
                        if (isResumed()) {
                            conversation.markAllMessagesAsRead();
                            refreshMessages();
                            refreshGiftNumber();
                        }
                    }
                });
                return;
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {
    }

    private class MessageAdapter extends BaseAdapter {
        /**
         * Row used for every message that getCustomPresenter does not handle.
         */
        private final EaseChatRowPresenter textPresenter = new EaseChatRowPresenter() {
            @Override
            protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
                return new EaseChatRowText(cxt, message, position, adapter);
            }
        };

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = messages.get(position);
            EaseChatRowPresenter presenter = getCustomPresenter(message);
            // A new row view is built on every call, and convertView is not reused.
            EaseChatRow row = (presenter == null ? textPresenter : presenter).createChatRow(getContext(), message, position, this);
            row.setUpView();
            return row;
        }
    }
}
