package com.hyphenate.chat;

import android.content.Intent;
import android.text.TextUtils;

import com.hyphenate.EMError;
import com.hyphenate.chat.EMCallStateChangeListener.CallError;
import com.hyphenate.chat.EMCallStateChangeListener.CallState;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Hyphenate IM SDK's call manager (the served 3.9.2 has none): the device and the call service.
 * It holds one call at a time and walks the call states on the client's background thread: a call made or rung in
 * goes CONNECTING then CONNECTED; answering it goes ACCEPTED; ending or rejecting it goes DISCONNECTED (ERROR_NONE
 * when this side does it). There is no audio, so pausing and resuming the voice only need a call. The far end has
 * no device here: {@link #ringFrom}, {@link #remoteAnswer} and {@link #remoteEnd} stand in for it.
 */
public class EMCallManager {

    private final List<EMCallStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private String peer;
    private boolean incoming;
    private boolean accepted;

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.remove(listener);
    }

    public void makeVoiceCall(String username) throws HyphenateException {
        makeCall(username);
    }

    public void makeVideoCall(String username) throws HyphenateException {
        makeCall(username);
    }

    private synchronized void makeCall(String username) throws HyphenateException {
        if (EMClient.getInstance().getCurrentUser() == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        if (TextUtils.isEmpty(username)) {
            throw new HyphenateException(EMError.INVALID_USER_NAME, "no one to call");
        }
        if (peer != null) {
            throw new HyphenateException(EMError.CALL_BUSY, "a call is in progress");
        }
        start(username, false);
    }

    public synchronized void answerCall() throws HyphenateException {
        ringing();
        accepted = true;
        post(CallState.ACCEPTED, CallError.ERROR_NONE);
    }

    public synchronized void rejectCall() throws HyphenateException {
        ringing();
        hangUp(CallError.ERROR_NONE);
    }

    public synchronized void endCall() throws HyphenateException {
        inCall();
        hangUp(CallError.ERROR_NONE);
    }

    public synchronized void pauseVoiceTransfer() throws HyphenateException {
        inCall();
    }

    public synchronized void resumeVoiceTransfer() throws HyphenateException {
        inCall();
    }

    /** The action of the broadcast that tells the app a call rings in (extras "from" and "type": voice or video). */
    public String getIncomingCallBroadcastAction() {
        return EMClient.getInstance().getContext().getPackageName() + ".action.incoming_call";
    }

    /** Stand-in for the far end: "from" calls this device. False when a call is already in progress (busy). */
    public synchronized boolean ringFrom(String from, boolean video) {
        if (peer != null || EMClient.getInstance().getCurrentUser() == null) {
            return false;
        }
        start(from, true);
        EMClient.getInstance().getContext().sendBroadcast(new Intent(getIncomingCallBroadcastAction())
                .putExtra("from", from).putExtra("type", video ? "video" : "voice"));
        return true;
    }

    /** Stand-in for the far end answering the call this device made. */
    public synchronized void remoteAnswer() {
        if (peer != null && !incoming && !accepted) {
            accepted = true;
            post(CallState.ACCEPTED, CallError.ERROR_NONE);
        }
    }

    /** Stand-in for the far end ending the call: REJECTED, ERROR_BUSY, ERROR_UNAVAILABLE, ERROR_NONE (hang up) … */
    public synchronized void remoteEnd(CallError error) {
        if (peer != null) {
            hangUp(error);
        }
    }

    private void start(String peer, boolean incoming) {
        this.peer = peer;
        this.incoming = incoming;
        accepted = false;
        post(CallState.CONNECTING, CallError.ERROR_NONE);
        post(CallState.CONNECTED, CallError.ERROR_NONE);
    }

    private void hangUp(CallError error) {
        peer = null;
        post(CallState.DISCONNECTED, error);
    }

    private void inCall() throws HyphenateException {
        if (peer == null) {
            throw new HyphenateException(EMError.CALL_NOT_ACTIVE, "no call in progress");
        }
    }

    private void ringing() throws HyphenateException {
        if (peer == null || !incoming || accepted) {
            throw new HyphenateException(EMError.CALL_NOT_ACTIVE, "no call ringing");
        }
    }

    private void post(final CallState state, final CallError error) {
        EMClient.worker.execute(new Runnable() {
            @Override
            public void run() {
                for (EMCallStateChangeListener listener : listeners) {
                    listener.onCallStateChanged(state, error);
                }
            }
        });
    }
}
