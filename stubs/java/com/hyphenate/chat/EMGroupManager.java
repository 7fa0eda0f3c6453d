package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate IM SDK's group manager. The app has no group chats, so there are no groups to load.
 */
public class EMGroupManager {

    public void loadAllGroups() {
    }
}
