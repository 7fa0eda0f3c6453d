/*
 * Runs one voice call screen for both outgoing and incoming calls. onCreate reads the peer's
 * details from the Intent, builds the views and registers a call-state listener with the EMClient
 * call manager, then either plays an outgoing tone or rings the device. Call-state callbacks drive
 * the UI: acceptance starts a chronometer whose ticks send a charge request each minute, and
 * disconnection turns the call error and the inherited flags into a CallingState, saves the record
 * and closes after a short delay. An incoming call is answered only after a server request creates
 * an audio session, whose AudioId is then posted with every charge. The handler, callingState,
 * isRefused and isAnswered come from CallActivity, while a broadcast receiver animates gift
 * notices and a phone-state callback pauses voice during system calls.
 */
package com.cy.yaoyue.ui;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.DemoHelper;
import com.cy.yaoyue.R;
import com.cy.yaoyue.utils.PhoneStateManager;
import com.cy.yaoyue.views.editText.CircleImageView;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.AudioDeductionRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.UserAudio;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.UserInfoRec;
import com.cy.yaoyue.yuan.business.utils.ImageLoadUtil;
import com.cy.yaoyue.yuan.logic.GiftDialogLogic;
import com.cy.yaoyue.yuan.network.utils.NetworkUtil;
import com.cy.yaoyue.yuan.tools.log.LogUtils;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.custom.AlertDialogCloseUtil;
import com.cy.yaoyue.yuan.views.custom.AlertDialogGoBuyVipUtil;
import com.google.gson.Gson;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Map;
import java.util.UUID;

/**
 * 语音通话页面
 *
 */
public class VoiceCallActivity extends CallActivity implements OnClickListener {


    private Chronometer chronometer;
    private GiftDialogLogic giftDialogLogic;
    /**
     * True while the speaker is on. hf() toggles it, and ACCEPTED reads it so the earpiece is
     * chosen only if the user has not already switched to the speaker.
     */
    private boolean isHandsfreeState;
    /**
     * True while the user has paused outgoing voice. The phone-state callback checks it, so a
     * system call never resumes voice that the user muted.
     */
    private boolean isMuteState;
    private TextView tvNetWorkStatus;
    private LinearLayout root_layout;
    CircleImageView ivHead;
    TextView tvLabel;
    TextView tvName;
    TextView tvGetGiftShow;
    TextView tvStatus;
    LinearLayout llGiftAndFriend;
    LinearLayout llMute;
    LinearLayout llHangUpRefuse;
    LinearLayout llAnswer;
    LinearLayout llHangUp;
    LinearLayout llHf;

    /**
     * Receives the send_gift broadcast. It is registered in setViews and unregistered in
     * onDestroy.
     */
    cmdMesageReciver reciver;
    String nickname;
    /**
     * Peer user id from the Intent, 0 when the extra is missing. For incoming calls it is replaced
     * by the server's user_id once the profile loads.
     */
    int id;
    String url;
    String label;
    /**
     * Assigned only in the outgoing branch of onCreate, so on incoming calls the CONNECTING state
     * sets the status to a null text, which shows as empty.
     */
    String connectingText;
    /**
     * Set only by hangUpCall. DISCONNECTED reads it to decide whether to show the text saying the
     * other side hung up.
     */
    private boolean endCallTriggerByMe = false;
    /**
     * Audio session id from the successful response in createChannel. feeDeduction posts it with
     * every charge, so it stays empty until that response arrives.
     */
    String AudioId = "";


    ImageView ivMute;
    ImageView ivHangUpRefuse;
    ImageView ivHangUp;
    ImageView ivAnswer;
    ImageView ivHf;
    ImageView ivGift;
    ImageView ivFriend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the system is recreating the activity. It finishes at once, so
        // no listener, receiver or ringtone is set up for the recreated instance.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        setContentView(R.layout.em_activity_voice_call);
        // These extras must be read before setViews, which branches on isInComingCall to decide
        // whether the header comes from the Intent or from the server, and uses username to check
        // the contact list.
        username = getIntent().getStringExtra("username");
        isInComingCall = getIntent().getBooleanExtra("isComingCall", false);
        nickname = getIntent().getStringExtra("nickname");
        url = getIntent().getStringExtra("url");
        label = getIntent().getStringExtra("label");
        id = getIntent().getIntExtra("id", 0);
        setViews();
        // Raised here and cleared in onDestroy, so the global flag spans the activity's whole
        // lifetime.
        DemoHelper.getInstance().isVoiceCalling = true;
        callType = 0;
        // Lets the call screen show over the lock screen, wake the display and keep it on for the
        // whole call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 注册语音电话的状态的监听
        addCallStateListener();

        // A fresh random id for each call, stored in the inherited msgid field.
        msgid = UUID.randomUUID().toString();
        if (!isInComingCall) { // 拨打电话
            // The caller sees mute, hang-up and speaker controls, while answer and reject stay
            // hidden until an incoming call uses them.
            llMute.setVisibility(View.VISIBLE);
            llHangUpRefuse.setVisibility(View.VISIBLE);
            llAnswer.setVisibility(View.GONE);
            llHangUp.setVisibility(View.GONE);
            llHf.setVisibility(View.VISIBLE);
            // The pool allows one stream on the ring channel. Loading is asynchronous, and the
            // sample id is kept in outgoing for playMakeCallSounds.
            soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
            outgoing = soundPool.load(this, R.raw.em_outgoing, 1);

            connectingText = getResources().getString(R.string.Are_connected_to_each_other);
            tvStatus.setText(connectingText);
            handler.sendEmptyMessage(1);
            // Playback starts 300 ms after the load is requested. The returned stream id is kept
            // so ACCEPTED can stop that exact stream.
            handler.postDelayed(new Runnable() {
                public void run() {
                    streamID = playMakeCallSounds();
                }
            }, 300);
        } else { // 有人打电话
            llMute.setVisibility(View.GONE);
            llHangUpRefuse.setVisibility(View.GONE);
            llAnswer.setVisibility(View.VISIBLE);
            llHangUp.setVisibility(View.VISIBLE);
            llHf.setVisibility(View.GONE);
            // Incoming calls ring with the device's default ringtone, routed to the speaker in
            // ringtone mode. answerCall later switches audio back to the earpiece.
            Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            audioManager.setSpeakerphoneOn(true);
            ringtone = RingtoneManager.getRingtone(this, ringUri);
            ringtone.play();
        }
        // Removing first leaves at most one pending timeout. The 50 * 1000 ms delay is 50 seconds,
        // and both ACCEPTED and DISCONNECTED cancel it.
        handler.removeCallbacks(timeoutHangup);
        handler.postDelayed(timeoutHangup, 50 * 1000);
    }

    /**
     * Binds views and click handlers. The header and the friend button depend on isInComingCall
     * and username, so onCreate must set both before calling this.
     */
    private void setViews() {
        root_layout = findViewById(R.id.root_layout);
        ivHead = findViewById(R.id.ivHead);
        tvLabel = findViewById(R.id.tvLabel);
        tvName = findViewById(R.id.tvName);
        // Outgoing calls already carry the peer's avatar, nickname and label in the Intent.
        // Incoming calls only have the username, so the profile is fetched from the server
        // instead.
        if (!isInComingCall) {
            Glide.with(DemoApplication.getInstance())
                    .load(url)
                    .apply(ImageLoadUtil.getOptionsNoraml())
                    .into(ivHead);
            tvName.setText(nickname);
            tvLabel.setText(label);
        } else {
            getUserInfoByUsername();
        }


        tvGetGiftShow = findViewById(R.id.tvGetGiftShow);
        tvStatus = findViewById(R.id.tvStatus);
        tvNetWorkStatus = findViewById(R.id.tvNetWorkStatus);
        // Hidden until a NETWORK_UNSTABLE state shows it, and hidden again on NETWORK_NORMAL.
        tvNetWorkStatus.setVisibility(View.GONE);

        llMute = findViewById(R.id.llMute);
        llHangUpRefuse = findViewById(R.id.llHangUpRefuse);
        llAnswer = findViewById(R.id.llAnswer);
        llHangUp = findViewById(R.id.llHangUp);
        llHf = findViewById(R.id.llHf);

        llGiftAndFriend = findViewById(R.id.llGiftAndFriend);


        ivMute = findViewById(R.id.ivMute);
        ivHangUpRefuse = findViewById(R.id.ivHangUpRefuse);
        ivHangUp = findViewById(R.id.ivHangUp);
        ivAnswer = findViewById(R.id.ivAnswer);
        ivHf = findViewById(R.id.ivHf);
        ivGift = findViewById(R.id.ivGift);
        ivFriend = findViewById(R.id.ivFriend);


        chronometer = findViewById(R.id.chronometer);
        ivMute.setOnClickListener(this);
        ivHangUpRefuse.setOnClickListener(this);
        ivHangUp.setOnClickListener(this);
        ivAnswer.setOnClickListener(this);
        ivHf.setOnClickListener(this);
        // The friend button's icon and action are fixed here from the local contact list. A change
        // to that list during the call does not refresh the button.
        Map<String, EaseUser> localUsers = DemoHelper.getInstance().getContactList();
        if (localUsers != null && localUsers.containsKey(username)) {
            ivFriend.setImageResource(R.mipmap.callvoice_addfriended);
            ivFriend.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtil.toast("您和对方已经是好友了");
                }
            });
        } else {
            ivFriend.setImageResource(R.mipmap.callvoice_addfriend);
            ivFriend.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A user for whom isGender() is true must be a VIP to send a friend request.
                    // Cancelling the dialog does nothing, and the other choice opens the VIP
                    // purchase route. Everyone else goes straight to addContact.
                    if (UserLogic.isGender() && !UserLogic.isVip()) {
                        AlertDialogGoBuyVipUtil.showDialog(VoiceCallActivity.this, "您还不是会员，无法添加好友，开通VIP后和好友无限畅聊", "了解VIP特权", new AlertDialogGoBuyVipUtil.AlertDialogImageClickListener() {
                            @Override
                            public void clickListener(boolean isCancel) {
                                if (!isCancel) {
                                    ARouter.getInstance().build("/hnlf/user/buyVip").navigation();
                                }
                            }
                        });
                    } else {
                        addContact();
                    }
                }
            });
        }
        ivGift.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gift dialog logic is created on the first tap and then reused. onDestroy
                // dismisses it only if it was ever created.
                if (giftDialogLogic == null) {
                    giftDialogLogic = new GiftDialogLogic(VoiceCallActivity.this, username);
                }
                giftDialogLogic.showGiftDialog();
            }
        });
        reciver = new cmdMesageReciver();
        // Listens only for the send_gift action. When onCreate finishes early this line never
        // runs, so reciver stays null and onDestroy skips the unregister.
        IntentFilter filter = new IntentFilter("send_gift");
        registerReceiver(reciver, filter);
    }

    /**
     * Keeps the listener in the inherited callStateListener field so removeCallStateListener
     * removes the same instance. Each view change inside the listener is posted with
     * runOnUiThread.
     */
    void addCallStateListener() {
        callStateListener = new EMCallStateChangeListener() {

            @Override
            public void onCallStateChanged(CallState callState, CallError error) {
                EMLog.d("EMCallManager", "onCallStateChanged:" + callState);
                switch (callState) {

                    case CONNECTING: // 正在连接对方
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                tvStatus.setText(connectingText);
                            }

                        });
                        break;
                    // The call is not yet accepted in this state, so the status still describes a
                    // pending invitation, worded by call direction.
                    case CONNECTED: // 双方已经建立连接
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (isInComingCall) {
                                    tvStatus.setText("邀请您语音通话...");
                                } else {
                                    tvStatus.setText("正在等待对方接受邀请...");
                                }
                            }

                        });

                        break;

                    case ACCEPTED: // 电话接通成功
                        LogUtils.e("fuck", "接受");
                        // Acceptance cancels the 50-second timeout before the screen switches to
                        // the in-call layout.
                        handler.removeCallbacks(timeoutHangup);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // soundPool is created here only for outgoing calls, hence the
                                // null check. Any exception from stopping the tone is swallowed so
                                // the remaining acceptance steps still run.
                                try {
                                    if (soundPool != null)
                                        soundPool.stop(streamID);
                                } catch (Exception e) {
                                }
                                llGiftAndFriend.setVisibility(View.VISIBLE);

                                // Audio goes to the earpiece unless the user already turned the
                                // speaker on.
                                if (!isHandsfreeState) {
                                    closeSpeakerOn();
                                }
                                // The chronometer starts from zero at acceptance, so displayed
                                // time and billing count talk time only.
                                startTime();
                                tvStatus.setText("");
                                callingState = CallingState.NORMAL;
                                // The phone-state callback is registered only once the call is
                                // live. The delayed close after DISCONNECTED removes it.
                                PhoneStateManager.get(VoiceCallActivity.this).addStateCallback(phoneStateCallback);
                            }
                        });
                        break;
                    case NETWORK_UNSTABLE:
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                tvNetWorkStatus.setVisibility(View.VISIBLE);
                                // A no-data error gets its own message; every other
                                // unstable-network case shows the generic text.
                                if (error == CallError.ERROR_NO_DATA) {
                                    tvNetWorkStatus.setText(R.string.no_call_data);
                                } else {
                                    tvNetWorkStatus.setText(R.string.network_unstable);
                                }
                            }

                        });

                        break;
                    case NETWORK_NORMAL:
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                tvNetWorkStatus.setVisibility(View.GONE);
                            }

                        });

                        break;
                    case VOICE_PAUSE:
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                            }

                        });
                        break;
                    case VOICE_RESUME:
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                            }

                        });
                        break;
                    case DISCONNECTED: // 电话断了
                        // Cancelling the timeout first means it cannot fire while the closing
                        // sequence runs.
                        handler.removeCallbacks(timeoutHangup);
                        runOnUiThread(new Runnable() {
                            // Waits 500 ms with the final status on screen, then on the UI thread
                            // removes the call-state and phone-state listeners, saves the call
                            // record, starts an 800 ms fade on the root layout and finishes.
                            private void postDelayedCloseMsg() {
                                handler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                removeCallStateListener();
                                                PhoneStateManager.get(VoiceCallActivity.this).removeStateCallback(phoneStateCallback);
                                                saveCallRecord();
                                                Animation animation = new AlphaAnimation(1.0f, 0.0f);
                                                animation.setDuration(800);
                                                root_layout.startAnimation(animation);
                                                finish();
                                            }
                                        });
                                    }
                                }, 500);
                            }

                            @Override
                            public void run() {
                                // The chronometer is stopped and its text saved into
                                // callDruationText before the status is chosen. This happens
                                // before saveCallRecord runs in the delayed close.
                                chronometer.stop();
                                callDruationText = chronometer.getText().toString();
                                String refusedText = getResources().getString(R.string.Refused);
                                String beRefusedText = getResources().getString(R.string.The_other_party_refused_to_accept);
                                String connectionFailureText = getResources().getString(R.string.Connection_failure);
                                String offlineText = getResources().getString(R.string.The_other_party_is_not_online);
                                String busyText = getResources().getString(R.string.The_other_is_on_the_phone_please);
                                String noResponseText = getResources().getString(R.string.The_other_party_did_not_answer_new);
                                String otherHungUpText = getResources().getString(R.string.The_other_is_hang_up);
                                String unansweredText = getResources().getString(R.string.did_not_answer);
                                String cancelledText = getResources().getString(R.string.Has_been_cancelled);
                                String hangUpText = getResources().getString(R.string.hang_up);

                                // Specific errors are checked first. ERROR_TRANSPORT only changes
                                // the text and leaves callingState as it was, and both SDK-version
                                // errors map to VERSION_NOT_SAME.
                                if (error == CallError.REJECTED) {
                                    callingState = CallingState.BEREFUSED;
                                    tvStatus.setText(beRefusedText);
                                } else if (error == CallError.ERROR_TRANSPORT) {
                                    tvStatus.setText(connectionFailureText);
                                } else if (error == CallError.ERROR_UNAVAILABLE) {
                                    callingState = CallingState.OFFLINE;
                                    tvStatus.setText(offlineText);
                                } else if (error == CallError.ERROR_BUSY) {
                                    callingState = CallingState.BUSY;
                                    tvStatus.setText(busyText);
                                } else if (error == CallError.ERROR_NORESPONSE) {
                                    callingState = CallingState.NO_RESPONSE;
                                    tvStatus.setText(noResponseText);
                                } else if (error == CallError.ERROR_LOCAL_SDK_VERSION_OUTDATED) {
                                    callingState = CallingState.VERSION_NOT_SAME;
                                    tvStatus.setText(R.string.call_version_inconsistent);
                                } else if (error == CallError.ERROR_REMOTE_SDK_VERSION_OUTDATED) {
                                    callingState = CallingState.VERSION_NOT_SAME;
                                    tvStatus.setText(R.string.call_version_inconsistent);
                                } else {
                                    // With no specific error, the inherited flags decide in order:
                                    // a local refusal, then an answered call, then call direction.
                                    // For example, an incoming call that is never answered has
                                    // isRefused and isAnswered false, so it ends as UNANSWERED
                                    // with the did-not-answer text.
                                    if (isRefused) {
                                        callingState = CallingState.REFUSED;
                                        tvStatus.setText(refusedText);
                                    } else if (isAnswered) {
                                        callingState = CallingState.NORMAL;
                                        // After hangUpCall the text it set, "hanging up", stays on
                                        // screen; otherwise the status says the other side hung
                                        // up.
                                        if (!endCallTriggerByMe) {
                                            tvStatus.setText(otherHungUpText);
                                        }
                                    } else {
                                        if (isInComingCall) {
                                            callingState = CallingState.UNANSWERED;
                                            tvStatus.setText(unansweredText);
                                        } else {
                                            // An outgoing call already in NORMAL keeps that state
                                            // and shows the plain hang-up text. Any other state
                                            // becomes CANCELLED.
                                            if (callingState != CallingState.NORMAL) {
                                                callingState = CallingState.CANCELLED;
                                                tvStatus.setText(cancelledText);
                                            } else {
                                                tvStatus.setText(hangUpText);
                                            }
                                        }

                                    }
                                }
                                postDelayedCloseMsg();
                            }

                        });

                        break;

                    default:
                        break;
                }

            }
        };
        EMClient.getInstance().callManager().addCallStateChangeListener(callStateListener);
    }


    /**
     * 移除callstateListener
     */
    void removeCallStateListener() {
        EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);
    }

    public void onClick(View v) {
        // The gift and friend buttons have their own listeners from setViews. Only these five ids
        // are handled here.
        switch (v.getId()) {
            case R.id.ivMute: {// 静音开关
                mute();
                break;
            }
            case R.id.ivHangUpRefuse: {// 挂断（拨出时和接通后显示）
                hangUpCall();
                break;
            }
            case R.id.ivHangUp: {// 拒绝接听（来电响铃时显示）
                refuseCall();
                break;
            }
            case R.id.ivAnswer: {
                answerCall();
                break;
            }
            case R.id.ivHf:// 免提开关
                hf();
                break;
        }
    }

    /**
     * Toggles between pausing and resuming outgoing voice. A HyphenateException is only printed,
     * and the icon and flag change even when the call manager throws.
     */
    private void mute() {
        if (isMuteState) {
            // 关闭静音
            ivMute.setImageResource(R.mipmap.callvoice_mute_off);
            try {
                EMClient.getInstance().callManager().resumeVoiceTransfer();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            isMuteState = false;
        } else {
            // 打开静音
            ivMute.setImageResource(R.mipmap.callvoice_mute_on);
            try {
                EMClient.getInstance().callManager().pauseVoiceTransfer();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            isMuteState = true;
        }
    }

    /**
     * isRefused makes DISCONNECTED report REFUSED. Disabling the button means a second tap cannot
     * send message 3 again to the inherited handler.
     */
    private void refuseCall() {
        isRefused = true;
        ivHangUp.setEnabled(false);
        handler.sendEmptyMessage(3);
    }

    /**
     * Also called from feeDeduction when a charge is refused. Disabling the button blocks repeat
     * taps. endCallTriggerByMe keeps DISCONNECTED from replacing the hanging-up text with the
     * other-side text.
     */
    private void hangUpCall() {
        ivHangUpRefuse.setEnabled(false);
        chronometer.stop();
        endCallTriggerByMe = true;
        tvStatus.setText(getResources().getString(R.string.hanging_up));
        handler.sendEmptyMessage(4);
    }

    /**
     * Answering first asks the server for an audio session through createChannel. The answer
     * button stays disabled unless the low-balance dialog's buy path turns it back on.
     */
    private void answerCall() {
        ivAnswer.setEnabled(false);
        closeSpeakerOn();
        createChannel();
    }

    /**
     * Toggles speaker routing and keeps isHandsfreeState in step, so ACCEPTED can respect a choice
     * made before the call connected.
     */
    private void hf() {
        if (isHandsfreeState) {
            // 关闭免提
            ivHf.setImageResource(R.mipmap.callvoice_hf_off);
            closeSpeakerOn();
            isHandsfreeState = false;
        } else {
            ivHf.setImageResource(R.mipmap.callvoice_hf_on);
            openSpeakerOn();
            isHandsfreeState = true;
        }
    }

    @Override
    protected void onDestroy() {
        // The gift dialog is dismissed and the receiver unregistered before super.onDestroy. The
        // null checks cover the early finish and a gift button that was never tapped.
        if (giftDialogLogic != null)
            giftDialogLogic.dissDialog();
        // 将标志位设为false
        DemoHelper.getInstance().isVoiceCalling = false;
        stopMonitor();
        if (reciver != null)
            unregisterReceiver(reciver);
        super.onDestroy();
    }

    void stopMonitor() {
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not leave the call screen. It only refreshes
        // callDruationText.
        callDruationText = chronometer.getText().toString();

    }

    /**
     * 开始计时，每满一分钟扣一次费
     */
    private void startTime() {
        chronometer.setVisibility(View.VISIBLE);
        // The base is the moment of acceptance, so both the display and the minute count start at
        // zero.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

            @Override

            public void onChronometerTick(Chronometer cArg) {
                // Whole elapsed seconds plus one, so a charge fires on the tick where 59 seconds
                // have passed. For example, 59,400 ms gives 59 + 1 = 60, and 60 % 60 == 0; the
                // next charges come at about 119 s, 179 s and so on.
                long time = (SystemClock.elapsedRealtime() - cArg.getBase()) / 1000+1;
                if (time % 60 == 0) {
                    LogUtils.e("fuck", "第59秒了 可以进行扣费了");
                    feeDeduction();
                }


            }

        });
        chronometer.start();
    }

    /**
     * Shows a notice built from the sender, count and gift name in the send_gift broadcast. A
     * receiver registered this way runs on the main thread, so it can touch views directly.
     */
    class cmdMesageReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String from = intent.getStringExtra("from");
            String giftnum = intent.getStringExtra("giftnum");
            String giftname = intent.getStringExtra("giftname");
            tvGetGiftShow.setText(from + "送给您" + giftnum + "个" + giftname);
            // 获取宽度的规格和大小
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
// 获取高度的规格和大小
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
// 重新测量
            tvGetGiftShow.measure(widthMeasureSpec, heightMeasureSpec);
            float width = tvGetGiftShow.getMeasuredWidth();
            float rootW = root_layout.getWidth();
            // Six keyframes over 10,000 ms give five 2-second spans: slide in from the right edge,
            // hold centred for 6 seconds, then slide off to the left. With rootW 1080 and width
            // 400, the values are 1080, then 340 four times, then -400.
            ObjectAnimator animator = ObjectAnimator.ofFloat(tvGetGiftShow, "translationX",
                    rootW, rootW / 2 - width / 2, rootW / 2 - width / 2, rootW / 2 - width / 2, rootW / 2 - width / 2, -width);
            animator.setDuration(10000);
            animator.start();


        }
    }


    /**
     * Only users for whom isGender() is true are charged. The request sends username and the
     * AudioId from createChannel, and any response code other than 200 or 400 is ignored.
     */
    private void feeDeduction() {
        if (UserLogic.isGender()) {
            OkGo.<String>post("https://api.example/api/Av/AudioDeduction")
                    .params("Username", username)
                    .params("AudioId", AudioId)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            AudioDeductionRec audioDeductionRec = new Gson().fromJson(response.body(), AudioDeductionRec.class);
                            // Code 400 ends the call right away through hangUpCall. Code 200 first
                            // stores the new gold balance and then acts on the status.
                            if (audioDeductionRec.getCode() == 400) {
                                LogUtils.e("fuck", "400 直接挂断电话");
                                hangUpCall();
                            } else if (audioDeductionRec.getCode() == 200) {
                                UserLogic.setGold(audioDeductionRec.getData().getUser_gold());
                                // Status 1 is a plain successful charge. Status 2 warns with the
                                // remaining gold and offers the gold purchase route without ending
                                // the call. Status 3 shows an insufficient-gold toast and hangs
                                // up.
                                if (audioDeductionRec.getData().getStatus() == 1) {
                                    LogUtils.e("fuck", "扣费成功");

                                } else if (audioDeductionRec.getData().getStatus() == 2) {
                                    AlertDialogCloseUtil.showDialog(VoiceCallActivity.this,
                                            "还剩下" + audioDeductionRec.getData().getUser_gold() + "金币，前去购买金币，继续与Ta聊天吧~",
                                            "购买金币", new AlertDialogCloseUtil.AlertDialogUtiClickListener() {
                                                @Override
                                                public void clickListener(boolean isCancel) {
                                                    if (!isCancel) {
                                                        ARouter.getInstance().build("/hnlf/user/buyGold").navigation();
                                                    }
                                                }
                                            });
                                } else if (audioDeductionRec.getData().getStatus() == 3) {
                                    LogUtils.e("fuck", "金币不足");
                                    ToastUtil.toast("金币不足");
                                    hangUpCall();
                                }

                            }

                        }
                    });
        }
    }

    /**
     * Handles system phone calls during a live call: going off-hook pauses voice and returning to
     * idle resumes it. Both steps are skipped while the user has muted, so a system call never
     * overrides the user's mute.
     */
    PhoneStateManager.PhoneStateCallback phoneStateCallback = new PhoneStateManager.PhoneStateCallback() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:   //来电
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:           //接听
                    // 接听系统电话时暂停语音传输
                    if (!isMuteState) {
                        try {
                            EMClient.getInstance().callManager().pauseVoiceTransfer();
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:          //待机
                    if (!isMuteState) {
                        try {
                            EMClient.getInstance().callManager().resumeVoiceTransfer();
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Requests an audio session before the call is answered. IsAnswer is sent as 1 when isGender()
     * is true and 0 otherwise. A network error shows a toast and closes the screen.
     */
    private void createChannel() {
        if (!NetworkUtil.isNetAvailable(this)) {
            finish();
        }
        int gender = 0;
        if (UserLogic.isGender()) {
            gender = 1;
        }

        tvStatus.setText("正在连接...");
        OkGo.<String>post("https://api.example/api/Av/UserAudio")
                .params("Username", username)
                .params("IsAnswer", gender)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        ToastUtil.toast("不知道哪里出错了，请稍后再试");
                        finish();
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        UserAudio userAudio = new Gson().fromJson(response.body(), UserAudio.class);
                        // Code 104 is a low balance. A user for whom isGender() is true gets a
                        // purchase dialog; anyone else is told the other side lacks gold, and the
                        // screen closes.
                        if (userAudio.getCode() == 104) {
                            //余额不足
                            if (UserLogic.isGender()) {
                                AlertDialogCloseUtil.showDialog(VoiceCallActivity.this,
                                        "您的金币不足，前去购买金币，才能与ta聊天哦~    ",
                                        "购买金币", new AlertDialogCloseUtil.AlertDialogUtiClickListener() {
                                            @Override
                                            public void clickListener(boolean isCancel) {
                                                // Cancelling closes the screen. Choosing to buy
                                                // opens the gold purchase route, keeps the screen
                                                // and re-enables the answer button so the user can
                                                // try again.
                                                if (isCancel) {
                                                    finish();
                                                    //不去购买
                                                } else {
                                                    ARouter.getInstance().build("/hnlf/user/buyGold").navigation();
                                                    tvStatus.setText("金币不足");
                                                    ivAnswer.setEnabled(true);
                                                }
                                            }
                                        });
                            } else {
                                ToastUtil.toast("对方金币不足，已挂断");
                                finish();
                            }
                        } else if (userAudio.getCode() == 400) {
                            ToastUtil.toast(userAudio.getMsg());
                            finish();
                        } else {
                            //创建成功   语音通话
                            llMute.setVisibility(View.VISIBLE);
                            llHangUpRefuse.setVisibility(View.VISIBLE);
                            llAnswer.setVisibility(View.GONE);
                            llHangUp.setVisibility(View.GONE);
                            llHf.setVisibility(View.VISIBLE);
                            // AudioId is stored before message 2 is sent, so every later charge
                            // can include it.
                            AudioId = userAudio.getData().getAudioId();
                            handler.sendEmptyMessage(2);
                        }

                    }
                });
    }

    /**
     * Fills the incoming caller's header from the server by username. On code 200 it also replaces
     * id with the server's user_id. On code 400 it shows the message only when it is not empty. On
     * a network error it dismisses the progress dialog.
     */
    private void getUserInfoByUsername() {
        OkGo.<String>post("https://api.example/api/User/GetUserInfo")
                .params("username", username)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        UserInfoRec userInfoRec = new Gson().fromJson(response.body(), UserInfoRec.class);
                        if (userInfoRec.getCode() == 200) {
                            tvName.setText(userInfoRec.getData().getNickname());
                            tvLabel.setText(userInfoRec.getData().getBio());
                            Glide.with(DemoApplication.getInstance())
                                    .load(userInfoRec.getData().getUrl())
                                    .into(ivHead);
                            id = userInfoRec.getData().getUser_id();
                        } else if (userInfoRec.getCode() == 400) {
                            if (!TextUtil.isEmpty(userInfoRec.getMsg())) {
                                ToastUtil.toast(userInfoRec.getMsg());
                            }
                        }
                    }
                });

    }

    /**
     * Sends a friend request to the peer. It returns silently without a network and shows a dialog
     * instead when the peer is already in the contact list.
     */
    private void addContact() {
        if (!NetworkUtil.isNetAvailable(this)) {
            return;
        }

        if (DemoHelper.getInstance().getContactList().containsKey(username)) {
            //提示已在好友列表中(在黑名单列表里)，无需添加
            if (EMClient.getInstance().contactManager().getBlackListUsernames().contains(username)) {
                new EaseAlertDialog(this, R.string.user_already_in_contactlist).show();
                return;
            }
            new EaseAlertDialog(this, R.string.This_user_is_already_your_friend).show();
            return;
        }
        ProgressDialogUtils.showDialog(this, getResources().getString(R.string.Is_sending_a_request), false);
        // The request runs on a new thread. Either outcome is posted back with runOnUiThread,
        // which dismisses the progress dialog after success and after any exception.
        new Thread(new Runnable() {
            public void run() {

                try {
                    // demo使用username添加好友，最好是使用环信id加好友
                    EMClient.getInstance().contactManager().addContact(username, getResources().getString(R.string.Add_a_friend));
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ProgressDialogUtils.dismssDialog();
                            ToastUtil.toast(getResources().getString(R.string.send_successful));
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ProgressDialogUtils.dismssDialog();
                            ToastUtil.toast(getResources().getString(R.string.Request_add_buddy_failure));
                        }
                    });
                }
            }
        }).start();
    }
}
