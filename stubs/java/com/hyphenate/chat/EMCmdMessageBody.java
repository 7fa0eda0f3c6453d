package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate IM SDK's command body: a pass-through command (e.g. "send_gift") that is delivered to
 * the peer's {@link com.hyphenate.EMMessageListener#onCmdMessageReceived} and is not kept in a conversation.
 */
public class EMCmdMessageBody extends EMMessageBody {

    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
