package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Hyphenate IM SDK's chat manager. There is no IM server: a message the current user sends to peer
 * X is kept in conversation X and marked SUCCESS; {@link #deliver} stands in for the server handing the current user
 * a message from a peer. Conversations live in memory, per user, for the life of the process.
 */
public class EMChatManager {

    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The conversations are already in memory: nothing to load. */
    public void loadAllConversations() {
    }

    /** The current user's conversation with id (a peer's username); null when nobody is logged in. */
    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            return null;
        }
        Map<String, EMConversation> mine = conversations.get(user);
        if (mine == null) {
            mine = new HashMap<>();
            conversations.put(user, mine);
        }
        EMConversation conversation = mine.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation();
            mine.put(id, conversation);
        }
        return conversation;
    }

    /** A message of the current user's conversations by its id; null when there is none. */
    public synchronized EMMessage getMessage(String msgId) {
        Map<String, EMConversation> mine = conversations.get(EMClient.getInstance().getCurrentUser());
        if (mine != null) {
            for (EMConversation conversation : mine.values()) {
                for (EMMessage message : conversation.getAllMessages()) {
                    if (message.getMsgId().equals(msgId)) {
                        return message;
                    }
                }
            }
        }
        return null;
    }

    /** Keeps a message in the conversation with its peer without sending it (e.g. a call record). */
    public void saveMessage(EMMessage message) {
        String peer = message.direct() == EMMessage.Direct.RECEIVE ? message.getFrom() : message.getTo();
        EMConversation conversation = getConversation(peer, EMConversation.EMConversationType.Chat, true);
        if (conversation != null) {
            conversation.add(message);
        }
    }

    public void sendMessage(final EMMessage message) {
        final String user = EMClient.getInstance().getCurrentUser();
        message.from = user;
        message.msgTime = System.currentTimeMillis();
        message.status = EMMessage.Status.INPROGRESS;
        final boolean valid = user != null && !TextUtils.isEmpty(message.getTo());
        if (valid && message.getType() != EMMessage.Type.CMD) {
            getConversation(message.getTo(), EMConversation.EMConversationType.Chat, true).add(message);
        }
        EMClient.worker.execute(new Runnable() {
            @Override
            public void run() {
                message.status = valid ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
                if (message.statusCallback == null) {
                    return;
                }
                if (valid) {
                    message.statusCallback.onSuccess();
                } else if (user == null) {
                    message.statusCallback.onError(EMError.USER_NOT_LOGIN, "not logged in");
                } else {
                    message.statusCallback.onError(EMError.MESSAGE_INVALID, "the message has no receiver");
                }
            }
        });
    }

    /**
     * Stand-in for the IM server: hands the current user a message from peer "from". It is kept in the conversation
     * with that peer (unless a command) and goes to the message listeners on the client's background thread.
     */
    public void deliver(String from, final EMMessage message) {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        message.from = from;
        message.to = user;
        message.direct = EMMessage.Direct.RECEIVE;
        message.status = EMMessage.Status.SUCCESS;
        message.unread = true;
        if (message.getType() != EMMessage.Type.CMD) {
            getConversation(from, EMConversation.EMConversationType.Chat, true).add(message);
        }
        EMClient.worker.execute(new Runnable() {
            @Override
            public void run() {
                List<EMMessage> messages = Collections.singletonList(message);
                for (EMMessageListener listener : listeners) {
                    if (message.getType() == EMMessage.Type.CMD) {
                        listener.onCmdMessageReceived(messages);
                    } else {
                        listener.onMessageReceived(messages);
                    }
                }
            }
        });
    }
}
