/*
 * Runs a video call screen on top of CallActivity's shared state: handler, sounds, calling state
 * and record saving. onCreate reads the peer and the call direction from the intent and registers
 * a call-state listener that moves events onto the UI thread. It then plays the outgoing tone or
 * rings, and arms a 50-second timeout. onCallState drives the rest: ACCEPTED starts the timer and
 * may show the low-gold prompt, while DISCONNECTED maps the error to a calling state, saves the
 * record and finishes. Button taps become numbered messages to the inherited handler.
 */
package com.cy.yaoyue.ui;

import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.logic.GiftDialogLogic;
import com.cy.yaoyue.yuan.views.custom.AlertDialogCloseUtil;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.UUID;

/**
 * 视频通话页面：拨打或接听、静音、送礼物、挂断；余额只够一分钟时接通后提醒购买金币
 */
public class VideoCallActivity extends CallActivity implements View.OnClickListener {
    private Chronometer chronometer;
    private TextView tvStatus;
    private ImageView ivMute;
    /**
     * Flipped only after the SDK call succeeds, so it tracks the actual voice transfer state.
     */
    private boolean isMuteState;
    /**
     * Passed in by the caller; when true the prompt appears once the call is accepted.
     */
    private boolean isFirstShowGoldShortDialog;
    private GiftDialogLogic giftDialogLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An activity restored from saved state is finished at once instead of repeating the call
        // setup.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        setContentView(R.layout.em_activity_video_call);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        username = getIntent().getStringExtra("username");
        isInComingCall = getIntent().getBooleanExtra("isComingCall", false);
        isFirstShowGoldShortDialog = getIntent().getBooleanExtra("isFirstShowGoldShortDialog", false);
        callType = 1;
        msgid = UUID.randomUUID().toString();
        String nickname = getIntent().getStringExtra("nickname");
        ((TextView) findViewById(R.id.tvName)).setText(nickname == null ? username : nickname);
        Glide.with(DemoApplication.getInstance()).load(getIntent().getStringExtra("url")).into((ImageView) findViewById(R.id.ivHead));
        chronometer = findViewById(R.id.chronometer);
        tvStatus = findViewById(R.id.tvStatus);
        ivMute = findViewById(R.id.ivMute);
        for (int id : new int[]{R.id.ivAnswer, R.id.ivRefuse, R.id.ivHangUp, R.id.ivMute, R.id.ivGift}) {
            findViewById(id).setOnClickListener(this);
        }
        callStateListener = new EMCallStateChangeListener() {
            @Override
            public void onCallStateChanged(final CallState callState, final CallError error) {
                // Each state change is moved onto the UI thread before it touches any view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onCallState(callState, error);
                    }
                });
            }
        };
        EMClient.getInstance().callManager().addCallStateChangeListener(callStateListener);
        if (!isInComingCall) {
            showButtons(false);
            // One stream on the ring channel for the outgoing tone; SoundPool.load returns before
            // the sample is ready, and the tone starts after a 300 ms delay.
            soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
            outgoing = soundPool.load(this, R.raw.em_outgoing, 1);
            tvStatus.setText(R.string.Are_connected_to_each_other);
            handler.sendEmptyMessage(1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    streamID = playMakeCallSounds();
                }
            }, 300);
        } else {
            showButtons(true);
            // An incoming call rings with the default system ringtone through the speaker;
            // getRingtone can return null, which is checked.
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            audioManager.setSpeakerphoneOn(true);
            ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            if (ringtone != null) {
                ringtone.play();
            }
        }
        // After 50 seconds timeoutHangup runs unless ACCEPTED or DISCONNECTED removes it first.
        handler.postDelayed(timeoutHangup, 50 * 1000);
    }

    /**
     * 来电时显示接听、拒接，否则显示挂断
     */
    private void showButtons(boolean ringing) {
        findViewById(R.id.llComingCall).setVisibility(ringing ? View.VISIBLE : View.GONE);
        findViewById(R.id.ivHangUp).setVisibility(ringing ? View.GONE : View.VISIBLE);
    }

    private void onCallState(EMCallStateChangeListener.CallState callState, EMCallStateChangeListener.CallError error) {
        switch (callState) {
            case CONNECTED:
                // CONNECTED only sets the status text, chosen by which side placed the call.
                tvStatus.setText(isInComingCall ? "邀请您视频通话..." : "正在等待对方接受邀请...");
                break;
            case ACCEPTED:
                // Accepting cancels the timeout and stops the outgoing tone when this side placed
                // the call.
                handler.removeCallbacks(timeoutHangup);
                if (soundPool != null) {
                    soundPool.stop(streamID);
                }
                openSpeakerOn();
                callingState = CallingState.NORMAL;
                tvStatus.setText("");
                // The timer counts from zero at the moment the call is accepted.
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
                if (isFirstShowGoldShortDialog) {
                    AlertDialogCloseUtil.showDialog(this, "您的金币只够通话1分钟了，前去购买金币，继续与Ta聊天吧~", "购买金币",
                            new AlertDialogCloseUtil.AlertDialogUtiClickListener() {
                                @Override
                                public void clickListener(boolean isCancel) {
                                    if (!isCancel) {
                                        ARouter.getInstance().build("/hnlf/user/buyGold").navigation();
                                    }
                                }
                            });
                }
                break;
            case DISCONNECTED:
                handler.removeCallbacks(timeoutHangup);
                chronometer.stop();
                // The timer's shown text is kept as the call duration for the saved record.
                callDruationText = chronometer.getText().toString();
                // SDK errors are checked first; isRefused, set by the reject button, and an
                // unanswered incoming call are checked only when none of them matches. Otherwise
                // the state stays as it was, for example NORMAL after an accepted call.
                if (error == EMCallStateChangeListener.CallError.REJECTED) {
                    callingState = CallingState.BEREFUSED;
                } else if (error == EMCallStateChangeListener.CallError.ERROR_UNAVAILABLE) {
                    callingState = CallingState.OFFLINE;
                } else if (error == EMCallStateChangeListener.CallError.ERROR_BUSY) {
                    callingState = CallingState.BUSY;
                } else if (error == EMCallStateChangeListener.CallError.ERROR_NORESPONSE) {
                    callingState = CallingState.NO_RESPONSE;
                } else if (isRefused) {
                    callingState = CallingState.REFUSED;
                } else if (isInComingCall && !isAnswered) {
                    callingState = CallingState.UNANSWERED;
                }
                tvStatus.setText(R.string.hang_up);
                // The listener is removed before finishing, so no later state reaches this closing
                // screen.
                EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);
                saveCallRecord();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivAnswer) {
            // Hides answer and reject and shows hang-up before message 2 goes to the inherited
            // handler.
            showButtons(false);
            handler.sendEmptyMessage(2);
        } else if (id == R.id.ivRefuse) {
            // Set before message 3, so a later DISCONNECTED maps to REFUSED.
            isRefused = true;
            handler.sendEmptyMessage(3);
        } else if (id == R.id.ivHangUp) {
            // Disabled so repeated taps cannot send message 4 again.
            v.setEnabled(false);
            tvStatus.setText(R.string.hanging_up);
            handler.sendEmptyMessage(4);
        } else if (id == R.id.ivMute) {
            try {
                if (isMuteState) {
                    EMClient.getInstance().callManager().resumeVoiceTransfer();
                } else {
                    EMClient.getInstance().callManager().pauseVoiceTransfer();
                }
                isMuteState = !isMuteState;
                // On failure the exception is printed and both the flag and the icon stay
                // unchanged.
                ivMute.setImageResource(isMuteState ? R.mipmap.callvoice_mute_on : R.mipmap.callvoice_mute_off);
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.ivGift) {
            // The gift dialog is created on first use and reused after that.
            if (giftDialogLogic == null) {
                giftDialogLogic = new GiftDialogLogic(this, username);
            }
            giftDialogLogic.showGiftDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // 通话中不能用返回键离开
    }

    @Override
    protected void onDestroy() {
        // Closes the gift dialog, and removes the call listener for screens that close without a
        // DISCONNECTED event.
        if (giftDialogLogic != null) {
            giftDialogLogic.dissDialog();
        }
        if (callStateListener != null) {
            EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);
        }
        super.onDestroy();
    }
}
