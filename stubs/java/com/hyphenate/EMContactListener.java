package com.hyphenate;

/**
 * Stand-in for the Hyphenate IM SDK's contact listener: a peer asks the current user to be contacts (when the
 * client does not accept such requests by itself), on the client's background thread.
 */
public interface EMContactListener {

    void onContactInvited(String username, String reason);
}
