package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.util.EMLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the Hyphenate IM SDK's EMClient (the served SDK's native core cannot load on the JVM). There is no
 * IM server: login accepts the IM credentials the app's backend hands out, and the current user is kept in the
 * app's SharedPreferences so that a restart finds it logged in. Callbacks arrive on one background thread, in order,
 * as with the real SDK.
 */
public class EMClient {

    private static final EMClient instance = new EMClient();

    /** The client's background thread: callbacks, message status and call states. */
    static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "EMClient");
            t.setDaemon(true);
            return t;
        }
    });

    private Context context;
    EMOptions options = new EMOptions();
    private String currentUser;
    private EMChatManager chatManager = new EMChatManager();
    private EMContactManager contactManager = new EMContactManager();
    private EMCallManager callManager = new EMCallManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMPushManager pushManager = new EMPushManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();

    public static EMClient getInstance() {
        return instance;
    }

    /** Starts the client afresh for this application and logs the last user back in. */
    public synchronized void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
        currentUser = prefs().getString("current_user", null);
        chatManager = new EMChatManager();
        contactManager = new EMContactManager();
        callManager = new EMCallManager();
        connectionListeners.clear();
    }

    public void setDebugMode(boolean debugMode) {
        EMLog.debugMode = debugMode;
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    callback.onError(EMError.GENERAL_ERROR, "EMClient.init() was not called");
                } else if (TextUtils.isEmpty(username)) {
                    callback.onError(EMError.INVALID_USER_NAME, "username is empty");
                } else if (TextUtils.isEmpty(password)) {
                    callback.onError(EMError.INVALID_PASSWORD, "password is empty");
                } else {
                    setCurrentUser(username);
                    for (EMConnectionListener listener : connectionListeners) {
                        listener.onConnected();
                    }
                    callback.onSuccess();
                }
            }
        });
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                setCurrentUser(null);
                callback.onSuccess();
            }
        });
    }

    public boolean isLoggedInBefore() {
        return getCurrentUser() != null;
    }

    /** With no server to lose, the client is connected while a user is logged in. */
    public boolean isConnected() {
        return getCurrentUser() != null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    private synchronized void setCurrentUser(String username) {
        currentUser = username;
        if (username == null) {
            prefs().edit().remove("current_user").apply();
        } else {
            prefs().edit().putString("current_user", username).apply();
        }
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    /** There is no push service here: the Huawei push token stays on this device. */
    public void sendHMSPushTokenToServer(String token) {
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    public EMCallManager callManager() {
        return callManager;
    }

    Context getContext() {
        return context;
    }

    SharedPreferences prefs() {
        return context.getSharedPreferences("hyphenate", Context.MODE_PRIVATE);
    }
}
