package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate IM SDK's EMOptions, handed to {@link EMClient#init}. It always logs the last user back
 * in (the SDK's default); contact requests are accepted by themselves unless told otherwise.
 */
public class EMOptions {
    boolean acceptInvitationAlways = true;

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }
}
