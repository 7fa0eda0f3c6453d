package com.hyphenate;

/**
 * Stand-in for the Hyphenate IM SDK's connection listener. There is no IM server here, so the line is up from
 * login to logout: onConnected comes with each login, onDisconnected never comes.
 */
public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int errorCode);
}
