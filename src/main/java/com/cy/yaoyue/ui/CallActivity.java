/*
 * Shared base for voice and video call pages. The fields username, callType, isInComingCall,
 * soundPool, outgoing and ringtone are read here but never assigned. Pages post handler messages:
 * 1 dials, 2 answers, 3 rejects or hangs up, 4 hangs up; all IM calls run on the main looper, and
 * a HyphenateException toasts and closes the page. saveCallRecord writes a local text record from
 * callingState and the duration text, and onDestroy drops pending messages, stops sounds and
 * restores normal audio.
 */
package com.cy.yaoyue.ui;

import android.media.AudioManager;
import android.media.Ringtone;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;

/**
 * 语音、视频通话的公共部分：拨打、接听、拒接、挂断（handler 消息 1 至 4），拨号音和铃声，
 * 无人接听时超时挂断，免提，结束后把通话结果存进与对方的聊天记录
 */
public class CallActivity extends BaseActivity {
    /**
     * Exactly one of these two is set on each saved record, chosen by callType.
     */
    static final String ATTR_VOICE_CALL = "is_voice_call";
    static final String ATTR_VIDEO_CALL = "is_video_call";

    enum CallingState {
        NORMAL, BEREFUSED, OFFLINE, BUSY, NO_RESPONSE, VERSION_NOT_SAME, REFUSED, UNANSWERED, CANCELLED
    }

    protected String username;
    protected boolean isInComingCall;
    // 0 语音，1 视频
    protected int callType;
    protected String msgid;
    protected EMCallStateChangeListener callStateListener;
    protected SoundPool soundPool;
    protected int outgoing;
    protected int streamID = -1;
    protected AudioManager audioManager;
    protected Ringtone ringtone;
    /**
     * Left as CANCELLED unless something changes it, so the record then reads as cancelled through
     * the default branch.
     */
    protected CallingState callingState = CallingState.CANCELLED;
    /**
     * Passed to getString as a format argument for every state; strings without a placeholder
     * ignore it.
     */
    protected String callDruationText;
    protected boolean isRefused = false;
    protected boolean isAnswered = false;

    /**
     * Bound to the main looper, so the IM calls and finish run on the UI thread wherever the
     * message is sent from.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1: // 拨打
                        if (callType == 0) {
                            EMClient.getInstance().callManager().makeVoiceCall(username);
                        } else {
                            EMClient.getInstance().callManager().makeVideoCall(username);
                        }
                        break;
                    case 2: // 接听
                        stopRinging();
                        EMClient.getInstance().callManager().answerCall();
                        // Set only after answerCall returns; if it throws, the flag stays false
                        // and a later message 3 still rejects.
                        isAnswered = true;
                        break;
                    case 3: // 拒接；已不在响铃时挂断
                        stopRinging();
                        // An incoming call that is still ringing is rejected; an outgoing call or
                        // one already answered is ended.
                        if (isInComingCall && !isAnswered) {
                            EMClient.getInstance().callManager().rejectCall();
                        } else {
                            EMClient.getInstance().callManager().endCall();
                        }
                        break;
                    case 4: // 挂断
                        stopRinging();
                        EMClient.getInstance().callManager().endCall();
                        break;
                }
            } catch (HyphenateException e) {
                ToastUtil.toast(e.getMessage());
                // Any IM failure closes the page; onDestroy then stops the sounds.
                finish();
            }
        }
    };

    /**
     * 超时无人接听：挂断
     */
    protected Runnable timeoutHangup = new Runnable() {
        @Override
        public void run() {
            // Sent as message 4 so the hang-up gets the same error handling; onDestroy cancels it
            // only if it was posted on this handler.
            handler.sendEmptyMessage(4);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    }

    /**
     * 循环播放拨号音，返回其流 id
     */
    protected int playMakeCallSounds() {
        // Ringtone mode with the speaker on makes the outgoing tone audible without holding the
        // phone to the ear.
        audioManager.setMode(AudioManager.MODE_RINGTONE);
        audioManager.setSpeakerphoneOn(true);
        // Left and right volume 0.3, priority 1, loop -1 (forever), rate 1; the returned stream id
        // must go into streamID so stopRinging can stop it.
        return soundPool.play(outgoing, 0.3f, 0.3f, 1, -1, 1);
    }

    /**
     * Stops both the outgoing tone and the incoming ringtone; it does nothing for whichever is not
     * set.
     */
    private void stopRinging() {
        if (soundPool != null) {
            soundPool.stop(streamID);
        }
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
    }

    protected void openSpeakerOn() {
        // Both speaker methods switch to communication mode and differ only in speaker routing.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);
    }

    protected void closeSpeakerOn() {
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * 通话结果作为一条消息存进与对方的会话（不发送）
     */
    protected void saveCallRecord() {
        EMMessage message;
        // An incoming record is stored as received from the caller and an outgoing one as sent to
        // the callee, so either way it lands in the conversation with username.
        if (isInComingCall) {
            message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            message.setFrom(username);
        } else {
            message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            message.setTo(username);
        }
        int text;
        switch (callingState) {
            case NORMAL:
                text = R.string.call_duration;
                break;
            case BEREFUSED:
                text = R.string.The_other_party_refused_to_accept;
                break;
            case OFFLINE:
                text = R.string.The_other_party_is_not_online;
                break;
            case BUSY:
                text = R.string.The_other_is_on_the_phone_please;
                break;
            case NO_RESPONSE:
                text = R.string.The_other_party_did_not_answer_new;
                break;
            case VERSION_NOT_SAME:
                text = R.string.call_version_inconsistent;
                break;
            case REFUSED:
                text = R.string.Refused;
                break;
            case UNANSWERED:
                text = R.string.did_not_answer;
                break;
            default:
                text = R.string.Has_been_cancelled;
        }
        message.addBody(new EMTextMessageBody(getString(text, callDruationText)));
        message.setAttribute(callType == 0 ? ATTR_VOICE_CALL : ATTR_VIDEO_CALL, true);
        EMClient.getInstance().chatManager().saveMessage(message);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending dial, answer or hang-up message and a timeoutHangup posted here, so
        // none of them run after the page is gone.
        handler.removeCallbacksAndMessages(null);
        stopRinging();
        if (soundPool != null) {
            soundPool.release();
        }
        // Restores normal mode with the speaker off, so call audio routing is not left in place
        // after the page closes.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
        super.onDestroy();
    }
}
