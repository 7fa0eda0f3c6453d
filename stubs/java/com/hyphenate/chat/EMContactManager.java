package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMContactListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Hyphenate IM SDK's contact manager: the current user's contacts and blacklist, kept in the app's
 * SharedPreferences. There is no peer to answer a friend request, so an added contact is a contact at once.
 */
public class EMContactManager {

    private final List<EMContactListener> listeners = new CopyOnWriteArrayList<>();

    public void setContactListener(EMContactListener listener) {
        listeners.add(listener);
    }

    public void acceptInvitation(String username) throws HyphenateException {
        addContact(username, null);
    }

    /**
     * Stand-in for the far end: "from" asks the current user to be contacts. With acceptInvitationAlways the
     * contact is added at once; otherwise the contact listeners hear of the request.
     */
    public void inviteFrom(final String from, final String reason) throws HyphenateException {
        if (EMClient.getInstance().options.acceptInvitationAlways) {
            addContact(from, reason);
            return;
        }
        loggedInUser();
        EMClient.worker.execute(new Runnable() {
            @Override
            public void run() {
                for (EMContactListener listener : listeners) {
                    listener.onContactInvited(from, reason);
                }
            }
        });
    }

    public void addContact(String username, String reason) throws HyphenateException {
        String user = loggedInUser();
        if (TextUtils.isEmpty(username) || username.equals(user)) {
            throw new HyphenateException(EMError.INVALID_USER_NAME, "cannot add " + username + " as a contact");
        }
        synchronized (EMContactManager.class) {
            Set<String> contacts = new HashSet<>(names("contacts_" + user));
            contacts.add(username);
            EMClient.getInstance().prefs().edit().putStringSet("contacts_" + user, contacts).apply();
        }
    }

    public List<String> getAllContactsFromServer() throws HyphenateException {
        return names("contacts_" + loggedInUser());
    }

    public List<String> getBlackListUsernames() {
        String user = EMClient.getInstance().getCurrentUser();
        return user == null ? new ArrayList<String>() : names("blacklist_" + user);
    }

    private String loggedInUser() throws HyphenateException {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        return user;
    }

    private List<String> names(String key) {
        return new ArrayList<>(EMClient.getInstance().prefs().getStringSet(key, Collections.<String>emptySet()));
    }
}
