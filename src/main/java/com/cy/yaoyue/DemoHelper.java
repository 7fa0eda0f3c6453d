package com.cy.yaoyue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.cy.yaoyue.db.DemoDBManager;
import com.cy.yaoyue.db.InviteMessgeDao;
import com.cy.yaoyue.domain.InviteMessage;
import com.cy.yaoyue.ui.VideoCallActivity;
import com.cy.yaoyue.ui.VoiceCallActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.gift.InvitationCinstant;
import com.hyphenate.easeui.gift.NoticeCinstant;

import java.util.List;
import java.util.Map;

/**
 * 环信 IM 的全局帮助类：初始化、登录状态、当前用户
 */
public class DemoHelper {
    /**
     * Key in the "demo_helper" preferences; its value names the per-user database file and
     * suffixes the unread-invite key.
     */
    private static final String KEY_CURRENT_USERNAME = "current_username";
    /**
     * Created lazily under the class lock in getInstance, so every caller shares one helper and
     * its init state.
     */
    private static DemoHelper instance = null;
    private UserProfileManager userProManager;
    // 在哪个应用上初始化过（同一应用再次 init 时 IM 客户端和全局监听保持原样）
    private Context initContext;
    public boolean isVoiceCalling;

    private DemoHelper() {
    }

    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * init helper
     *
     * @param context application context
     */
    public void init(Context context) {
        // Compares application contexts by identity, so a second call from any Activity of the
        // same app returns here and the listeners below are not registered twice.
        if (initContext == context.getApplicationContext()) {
            return;
        }
        initContext = context.getApplicationContext();
        EMOptions options = new EMOptions();
        // set if accept the invitation automatically
        options.setAcceptInvitationAlways(false);
        EMClient.getInstance().init(context, options);
        EMClient.getInstance().setDebugMode(false);
        // The application context is passed so the receiver and listeners are not tied to any
        // single Activity's lifetime.
        setGlobalListeners(context.getApplicationContext());
    }

    /**
     * 收到的礼物透传转成 "send_gift" 广播（通话页显示），报名结果通知记到自己发出的报名卡片上，
     * 好友申请存起来，来电打开通话页
     */
    private void setGlobalListeners(final Context context) {
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    // Only notices whose serial-number attribute equals 1 are sign-up results; a
                    // message without the attribute reads as 0 and is left alone.
                    if (message.getIntAttribute(NoticeCinstant.noticeSerialNumber, 0) == 1) {
                        markCard(message);
                    }
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    // Gift count defaults to 1 when absent and travels as a string extra; for
                    // example, an attribute giftnum of 3 becomes the extra "3".
                    if ("send_gift".equals(((EMCmdMessageBody) message.getBody()).action())) {
                        context.sendBroadcast(new Intent("send_gift")
                                .putExtra("from", message.getStringAttribute("from", ""))
                                .putExtra("giftnum", String.valueOf(message.getIntAttribute("giftnum", 1)))
                                .putExtra("giftname", message.getStringAttribute("giftname", "")));
                    }
                }
            }
        });
        EMClient.getInstance().contactManager().setContactListener(new EMContactListener() {
            @Override
            public void onContactInvited(String username, String reason) {
                // Each invitation inserts a new row and raises the unread count by one, so a
                // stored count of 2 becomes 3; a repeated invite from the same user adds another
                // row.
                InviteMessage msg = new InviteMessage();
                msg.setFrom(username);
                msg.setReason(reason);
                msg.setTime(System.currentTimeMillis());
                msg.setStatus(InviteMessage.InviteMessageStatus.BEINVITEED);
                InviteMessgeDao dao = new InviteMessgeDao(context);
                dao.saveMessage(msg);
                dao.saveUnreadMessageCount(dao.getUnreadMessagesCount() + 1);
            }
        });
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // Any type other than "video", including a missing one, opens the voice call page.
                Class<?> cls = "video".equals(intent.getStringExtra("type")) ? VideoCallActivity.class : VoiceCallActivity.class;
                // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a receiver
                // context, not an Activity; "isComingCall" tells the page it is answering, not
                // dialing.
                ctx.startActivity(new Intent(ctx, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("username", intent.getStringExtra("from")).putExtra("isComingCall", true));
            }
        }, new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction()));
    }

    /**
     * 对方同意或再考虑了我的报名：标在我发给他的那张报名卡片上
     */
    private void markCard(EMMessage notice) {
        // Passing false means no conversation is created; when there is no chat with the sender
        // yet, it is null and there is no card to mark.
        EMConversation conversation = EMClient.getInstance().chatManager()
                .getConversation(notice.getFrom(), EMConversation.EMConversationType.Chat, false);
        if (conversation == null) {
            return;
        }
        String applyId = notice.getStringAttribute(NoticeCinstant.noticeId, "");
        // Only the state "1" counts as agreed; any other value, including a missing one, marks the
        // card as "think".
        boolean agree = "1".equals(notice.getStringAttribute(NoticeCinstant.noticeState, ""));
        for (EMMessage card : conversation.getAllMessages()) {
            if (card.direct() == EMMessage.Direct.SEND
                    && applyId.equals(card.getStringAttribute(InvitationCinstant.invitationApplyId, null))) {
                card.setAttribute(agree ? InvitationCinstant.INVITATION_ACCEPT : InvitationCinstant.INVITATION_THINK, true);
            }
        }
    }

    /**
     * if ever logged in
     */
    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * logout
     *
     * @param unbindDeviceToken whether you need unbind your device token
     * @param callback          callback
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        // The profile reset runs only on success, so after an error the in-memory nickname stays;
        // each event goes to the caller's callback only when one was given.
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {

            @Override
            public void onSuccess() {
                getUserProfileManager().reset();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    /**
     * Lazily created without a lock; logout's onSuccess reaches it through here.
     */
    public UserProfileManager getUserProfileManager() {
        if (userProManager == null) {
            userProManager = new UserProfileManager();
        }
        return userProManager;
    }

    /**
     * 好友列表，以环信用户名为键
     */
    public Map<String, EaseUser> getContactList() {
        // Each call goes through DemoDBManager, which asks the IM server for the contact names
        // again.
        return DemoDBManager.getInstance().getContactList();
    }

    /**
     * set current username (kept apart from SharedInfo, which is cleared on logout, so the login page can offer it again)
     */
    public void setCurrentUserName(String username) {
        // apply writes the file asynchronously, but the new value can be read back at once.
        prefs().edit().putString(KEY_CURRENT_USERNAME, username).apply();
    }

    /**
     * get current user's id
     */
    public String getCurrentUsernName() {
        // Null until setCurrentUserName has run; DemoDBManager would then open a file named
        // "null_demo.db".
        return prefs().getString(KEY_CURRENT_USERNAME, null);
    }

    private SharedPreferences prefs() {
        // Relies on DemoApplication.applicationContext, so it only works after
        // DemoApplication.onCreate.
        return DemoApplication.applicationContext.getSharedPreferences("demo_helper", Context.MODE_PRIVATE);
    }
}
