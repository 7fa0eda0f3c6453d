package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate IM SDK's push manager. The nickname is the name offline push notices show for the
 * current user; there is no push service here, so there is nothing to update.
 */
public class EMPushManager {

    public void updatePushNickname(String nickname) {
    }
}
