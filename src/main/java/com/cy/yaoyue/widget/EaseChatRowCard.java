/*
 * Renders an invitation card in a chat conversation and, on the receiving side, lets the user
 * answer a sign-up request. onInflateView picks the layout by message direction, onFindViewById
 * binds its views, and onSetUpView fills them from message attributes and wires the click
 * handlers. For received cards, the agree and consider buttons post to the Consent endpoint,
 * notify the other side with a chat message and call the RowCardSendMessage callback. CustomThread
 * fetches the current apply status, and the handler turns that status string into the button
 * layout.
 */
package com.cy.yaoyue.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.ApplyStatusRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.ConsentRec;
import com.cy.yaoyue.yuan.network.entity.HttpResult;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * Chat row for messages carrying invitation attributes; the base EaseChatRow supplies message,
 * context and inflater used throughout.
 */
public class EaseChatRowCard extends EaseChatRow {

    private ImageView imgUsrHead;//约会对象头像
    private ImageView img_theme;//约会主题
    private TextView tv_theme;//约会主题文字描述
    private TextView tv_noticee;//通知对方主体
    private TextView tv_is_agreed;//是否已经同意
    private TextView tv_waiting;//等待回复
    private RelativeLayout layout_bubble;//整块背景
    private TextView tv_agreed;//同意
    private TextView tv_consider;//再考虑
    /**
     * Set from the "invitationId" attribute in onSetUpView, default 0; used to filter status
     * replies in CustomThread and sent as the route id and notice attribute.
     */
    private int inviteId;
    /**
     * Message.what tag that the handler checks; any other what value is ignored.
     */
    private static final int CHANGE_CONTENT = 5;

    /**
     * Receives the status string that CustomThread's callback posts and updates the buttons on the
     * handler's thread, since the network callback itself does not touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CHANGE_CONTENT) {
                String status = (String) msg.obj;
                // Status "0", status "2" and any unknown value all show both buttons and hide the
                // agreed label; only "2" gives the consider button the accent colour and theme
                // background. Status "1" hides both buttons and shows the agreed label.
                if (status.equals("0")) {
                    tv_agreed.setVisibility(View.VISIBLE);
                    tv_consider.setVisibility(View.VISIBLE);
                    tv_is_agreed.setVisibility(View.GONE);
                    tv_consider.setTextColor(ContextCompat.getColor(context, R.color.text_grey));
                    tv_consider.setBackgroundResource(R.drawable.round_button_white);

                } else if (status.equals("1")) {
                    //已同意
                    tv_agreed.setVisibility(View.GONE);
                    tv_consider.setVisibility(View.GONE);
                    tv_is_agreed.setVisibility(View.VISIBLE);
                    tv_consider.setTextColor(ContextCompat.getColor(context, R.color.text_grey));
                    tv_consider.setBackgroundResource(R.drawable.round_button_white);

                } else if (status.equals("2")) {
                    //再考虑
                    tv_agreed.setVisibility(View.VISIBLE);
                    tv_consider.setVisibility(View.VISIBLE);
                    tv_is_agreed.setVisibility(View.GONE);
                    tv_consider.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    tv_consider.setBackgroundResource(R.drawable.round_button_theme);

                } else {
                    // Fallback for any status other than "0", "1" or "2", e.g. "5", which gets the
                    // same grey layout as "0".
                    tv_agreed.setVisibility(View.VISIBLE);
                    tv_consider.setVisibility(View.VISIBLE);
                    tv_is_agreed.setVisibility(View.GONE);
                    tv_consider.setTextColor(ContextCompat.getColor(context, R.color.text_grey));
                    tv_consider.setBackgroundResource(R.drawable.round_button_white);
                }
            }
        }
    };

    //查询报名状态，结果交给 handler 刷新按钮
    public class CustomThread extends Thread {
        /**
         * Runs one status query; OkGo execute is asynchronous, so the thread only starts the
         * request and the work finishes in the callback.
         */
        @Override
        public void run() {
            // The applyId comes from the row's message attribute, defaulting to an empty string
            // when the attribute is missing.
            OkGo.<String>post("https://api.service.example/api/Invite/ApplyStatus")
                    .params("applyId", message.getStringAttribute("invitationApplyId", ""))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // The whole body is parsed into ApplyStatusRec; the code and data
                            // fields drive the branches below.
                            ApplyStatusRec applyStatusRec = new Gson().fromJson(response.body(), ApplyStatusRec.class);

                            if (applyStatusRec.getCode() == 200) {
                                // Replies for another invite are dropped, e.g. a row with
                                // invitationId 12 ignores a response whose inviteId is 15, so the
                                // buttons only change for the matching invite.
                                if (inviteId == applyStatusRec.getData().getInviteId()) {
                                    // This local message shadows the row's EMMessage field inside
                                    // this block.
                                    Message message = new Message();
                                    message.what = CHANGE_CONTENT;
                                    message.obj = applyStatusRec.getData().getStatus();
                                    handler.sendMessage(message);
                                }
                            } else {
                                // Only code 400 with a non-empty msg shows a toast; every other
                                // non-200 code is silent.
                                if (applyStatusRec.getCode() == 400) {
                                    if (!TextUtil.isEmpty(applyStatusRec.getMsg())) {
                                        ToastUtil.toast(applyStatusRec.getMsg());
                                    }
                                }
                            }
                        }
                    });
        }
    }


    /**
     * Must be set before either Consent request succeeds, because both success paths call
     * refresh() on it directly.
     */
    private RowCardSendMessage sendMessage;

    public void setSendMessage(RowCardSendMessage sendMessage) {
        this.sendMessage = sendMessage;
    }

    public EaseChatRowCard(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    /**
     * Lets the host list react after this row has sent a notice message.
     */
    public interface RowCardSendMessage {
        void refresh();
    }

    @Override
    protected void onInflateView() {
        // Received and sent invitations use different layouts; both must contain the ids looked up
        // in onFindViewById.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.em_row_card_recevide : R.layout.em_row_card_send, this);
    }

    @Override
    protected void onFindViewById() {
        // All views are looked up whatever the direction; the agree and consider buttons are only
        // given listeners for received messages.
        imgUsrHead = (ImageView) findViewById(R.id.iv_userhead);
        img_theme = (ImageView) findViewById(R.id.img_theme);
        tv_theme = (TextView) findViewById(R.id.tv_theme);
        tv_noticee = (TextView) findViewById(R.id.tv_noticee);
        tv_is_agreed = (TextView) findViewById(R.id.tv_is_agreed);
        tv_waiting = (TextView) findViewById(R.id.tv_waiting);
        layout_bubble = (RelativeLayout) findViewById(R.id.layout_bubble);
        tv_agreed = (TextView) findViewById(R.id.tv_agreed_btn);
        tv_consider = (TextView) findViewById(R.id.tv_consider);
    }

    @Override
    protected void onViewUpdate(EMMessage message) {

    }

    @Override
    protected void onSetUpView() {
        // The avatar only changes when an emojicon provider exists and returns an entry for
        // "em_expression_id"; otherwise imgUsrHead keeps the layout image.
        EaseEmojicon emojicon = null;
        String emojiconId = message.getStringAttribute("em_expression_id", null);
        if (EaseUI.getInstance().getEmojiconInfoProvider() != null) {
            emojicon = EaseUI.getInstance().getEmojiconInfoProvider().getEmojiconInfo(emojiconId);
        }
        if (emojicon != null) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.ease_default_expression);
            // A bundled resource id wins over a file path; with neither, the default expression
            // drawable is shown.
            if (emojicon.getBigIcon() != 0) {
                Glide.with(DemoApplication.getInstance()).load(emojicon.getBigIcon()).apply(requestOptions).into(imgUsrHead);
            } else if (emojicon.getBigIconPath() != null) {
                Glide.with(DemoApplication.getInstance()).load(emojicon.getBigIconPath()).apply(requestOptions).into(imgUsrHead);
            } else {
                imgUsrHead.setImageResource(R.drawable.ease_default_expression);
            }
        }
        // Default 100 matches no branch, so a message without "invitationTheme" leaves img_theme
        // as the layout image; values 0 to 7 each pick one drawable.
        final int themeId = message.getIntAttribute("invitationTheme", 100);
        if (themeId == 0) {
            img_theme.setImageResource(R.drawable.invitation_more);
        } else if (themeId == 1) {
            img_theme.setImageResource(R.drawable.invitation_food);
        } else if (themeId == 2) {
            img_theme.setImageResource(R.drawable.invitation_movie);
        } else if (themeId == 3) {
            img_theme.setImageResource(R.drawable.invitation_song);
        } else if (themeId == 4) {
            img_theme.setImageResource(R.drawable.invitation_blind);
        } else if (themeId == 5) {
            img_theme.setImageResource(R.drawable.invitation_sports);
        } else if (themeId == 6) {
            img_theme.setImageResource(R.drawable.invitation_game);
        } else if (themeId == 7) {
            img_theme.setImageResource(R.drawable.invitation_tourism);
        }

        tv_theme.setText(message.getStringAttribute("invitationContent", ""));
        // Must be read before CustomThread starts and before any click, since those paths read the
        // field rather than the attribute.
        inviteId = message.getIntAttribute("invitationId", 0);

        // Tapping the card opens the sign-up screen for this invite; theme 4 uses its own route,
        // every other theme the common one.
        layout_bubble.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (themeId == 4) {
                    ARouter.getInstance()
                            .build("/hnlf/user/SignUpBlind")
                            .withInt("id", inviteId)
                            .navigation();
                } else {
                    ARouter.getInstance()
                            .build("/hnlf/user/toSignUp")
                            .withInt("id", inviteId)
                            .navigation();
                }

            }
        });

        // Name of the invitation's sender, copied into outgoing notices as the receiver name.
        final String niceName = message.getStringAttribute("invitationSendName", "");
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            //接收
            final String applyId = message.getStringAttribute("invitationApplyId", "");

            // Agree flow: posts Consent with type 1, then on success notifies the sender and
            // resolves the result by Is_status.
            tv_agreed.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProgressDialogUtils.showDialog(getContext());
                    OkGo.<String>post("https://api.service.example/api/Invite/Consent")
                            .params("type", 1)
                            .params("applyId", applyId)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    // The progress dialog is closed before parsing so it does not
                                    // stay open if the body is unexpected.
                                    ProgressDialogUtils.dismssDialog();
                                    ConsentRec consentRec = new Gson().fromJson(response.body(), ConsentRec.class);

                                    if (consentRec.getCode() == 200) {

                                        // Sends a text message back to this message's sender; the
                                        // notice attributes let the other side render it, with
                                        // noticeState "1" for agree and "2" for consider below.
                                        EMMessage emMessage = EMMessage.createTxtSendMessage("报名通知", message.getFrom());
                                        emMessage.setAttribute("noticeExtType", true);
                                        emMessage.setAttribute("noticeSerialNumber", 1);
                                        emMessage.setAttribute("noticeTheme", themeId);
                                        emMessage.setAttribute("noticeId", applyId);
                                        emMessage.setAttribute("noticeInviteId", inviteId);
                                        emMessage.setAttribute("noticeState", "1");
                                        // The nickname comes from the stored OAuth token data,
                                        // which this chain expects to be present.
                                        emMessage.setAttribute("noticeSendNiceName", UserLogic.getOauthTokenRec().getData().getUserinfo().getNickname());
                                        emMessage.setAttribute("noticeRecevideName", niceName);
                                        EMClient.getInstance().chatManager().sendMessage(emMessage);

                                        // Called after sendMessage so the host list can pick up
                                        // the new notice.
                                        sendMessage.refresh();

                                        // Is_status 2 asks whether to add a gift, 1 shows the
                                        // agreed label at once, and any other value leaves the
                                        // buttons unchanged.
                                        if (consentRec.getData().getIs_status() == 2) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(context);

                                            // Not cancelable, so the user must pick give or skip,
                                            // and each choice sends its own Consent request.
                                            builder.setCancelable(false);
                                            builder.setTitle("是否追加礼物");
                                            builder.setPositiveButton("赠送", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(final DialogInterface dialog, int which) {

                                                    ProgressDialogUtils.showDialog(getContext());
                                                    // Type 3 is sent when the user chooses to give a
                                                    // gift.
                                                    OkGo.<String>post("https://api.service.example/api/Invite/Consent")
                                                            .params("type", 3)
                                                            .params("applyId", applyId)
                                                            .execute(new StringCallback() {
                                                                @Override
                                                                public void onSuccess(Response<String> response) {
                                                                    ProgressDialogUtils.dismssDialog();
                                                                    dialog.dismiss();

                                                                    ConsentRec consentRecRec = new Gson().fromJson(response.body(), ConsentRec.class);
                                                                    if (consentRecRec.getCode() == 200) {
                                                                        // Is_status 1 marks success and shows the agreed
                                                                        // label; 3 opens the buy-gold screen with a toast;
                                                                        // other values only close the dialogs.
                                                                        if (consentRecRec.getData().getIs_status() == 1) {
                                                                            ToastUtil.toast("追加礼物成功");
                                                                            tv_agreed.setVisibility(View.GONE);
                                                                            tv_consider.setVisibility(View.GONE);
                                                                            tv_is_agreed.setVisibility(View.VISIBLE);
                                                                        } else if (consentRecRec.getData().getIs_status() == 3) {
                                                                            ARouter.getInstance().build("/hnlf/user/buyGold").navigation();
                                                                            ToastUtil.toast("金币不足");
                                                                        }

                                                                    }

                                                                }

                                                                // Closes the progress dialog on transport failure,
                                                                // then leaves the rest to the default handling.
                                                                @Override
                                                                public void onError(Response<String> response) {
                                                                    ProgressDialogUtils.dismssDialog();
                                                                    super.onError(response);
                                                                }
                                                            });


                                                }
                                            });
                                            builder.setNegativeButton("跳过", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(final DialogInterface dialog, int which) {
                                                    // The choice dialog is closed before the type 4
                                                    // request starts.
                                                    dialog.dismiss();

                                                    ProgressDialogUtils.showDialog(getContext());
                                                    OkGo.<String>post("https://api.service.example/api/Invite/Consent")
                                                            .params("type", 4)
                                                            .params("applyId", applyId)
                                                            .execute(new StringCallback() {
                                                                @Override
                                                                public void onSuccess(Response<String> response) {
                                                                    ProgressDialogUtils.dismssDialog();
                                                                    ConsentRec consentRecRec = new Gson().fromJson(response.body(), ConsentRec.class);

                                                                    // Both a 200 code and Is_status 1 are required
                                                                    // before the buttons switch to the agreed state.
                                                                    if (consentRecRec.getCode() == 200 && consentRecRec.getData().getIs_status() == 1) {
                                                                        //已同意
                                                                        tv_agreed.setVisibility(View.GONE);
                                                                        tv_consider.setVisibility(View.GONE);
                                                                        tv_is_agreed.setVisibility(View.VISIBLE);
                                                                    }
                                                                    dialog.dismiss();
                                                                }

                                                                @Override
                                                                public void onError(Response<String> response) {
                                                                    ProgressDialogUtils.dismssDialog();
                                                                    super.onError(response);
                                                                }
                                                            });
                                                }
                                            });
                                            builder.show();

                                        } else if (consentRec.getData().getIs_status() == 1) {
                                            //已同意
                                            tv_agreed.setVisibility(View.GONE);
                                            tv_consider.setVisibility(View.GONE);
                                            tv_is_agreed.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // Same rule as the status query: only code 400 with a
                                        // message produces a toast.
                                        if (consentRec.getCode() == 400) {
                                            if (!TextUtil.isEmpty(consentRec.getMsg())) {
                                                ToastUtil.toast(consentRec.getMsg());
                                            }
                                        }
                                    }

                                }

                                @Override
                                public void onError(Response<String> response) {
                                    ProgressDialogUtils.dismssDialog();
                                    super.onError(response);
                                }
                            });
                }
            });

            // Consider flow: posts Consent with type 2; success keeps both buttons visible and
            // styles consider as chosen.
            tv_consider.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    ProgressDialogUtils.showDialog(getContext());
                    OkGo.<String>post("https://api.service.example/api/Invite/Consent")
                            .params("type", 2)
                            .params("applyId", applyId)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    ProgressDialogUtils.dismssDialog();
                                    // Parsed as the plain HttpResult because only code and msg are
                                    // read here.
                                    HttpResult httpResult = new Gson().fromJson(response.body(), HttpResult.class);

                                    if (httpResult.getCode() == 200) {
                                        tv_agreed.setVisibility(View.VISIBLE);
                                        tv_consider.setVisibility(View.VISIBLE);
                                        tv_is_agreed.setVisibility(View.GONE);
                                        // The dark style used here differs from the accent style
                                        // the handler applies for status "2".
                                        tv_consider.setTextColor(ContextCompat.getColor(context, R.color.colorTextG4));
                                        tv_consider.setBackgroundResource(R.drawable.round_button_drak);

                                        // Same notice as the agree flow, but with noticeState "2".
                                        final EMMessage emMessage = EMMessage.createTxtSendMessage("报名通知", message.getFrom());
                                        emMessage.setAttribute("noticeExtType", true);
                                        emMessage.setAttribute("noticeSerialNumber", 1);
                                        emMessage.setAttribute("noticeTheme", themeId);
                                        emMessage.setAttribute("noticeId", applyId);
                                        emMessage.setAttribute("noticeInviteId", inviteId);
                                        emMessage.setAttribute("noticeState", "2");
                                        emMessage.setAttribute("noticeSendNiceName", UserLogic.getOauthTokenRec().getData().getUserinfo().getNickname());
                                        emMessage.setAttribute("noticeRecevideName", niceName);
                                        EMClient.getInstance().chatManager().sendMessage(emMessage);

                                        sendMessage.refresh();

                                    } else {
                                        if (httpResult.getCode() == 400) {
                                            if (!TextUtil.isEmpty(httpResult.getMsg())) {
                                                ToastUtil.toast(httpResult.getMsg());
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    ProgressDialogUtils.dismssDialog();
                                    super.onError(response);
                                }
                            });
                }
            });

            // Started after the listeners are set, so every setup of a received card issues one
            // status query.
            new CustomThread().start();

        }

        // Sent cards show a waiting line whose text comes from two boolean attributes.
        if (message.direct() == EMMessage.Direct.SEND) {
            tv_noticee.setText("您想参加" + message.getStringAttribute("invitationReceName", "") + "的活动");
            tv_waiting.setVisibility(View.VISIBLE);

            // When both attributes are true, agree wins, since it is checked first.
            boolean agree = this.message.getBooleanAttribute("invitation_accept_state", false);
            boolean thinkAgain = this.message.getBooleanAttribute("invitation_think_state", false);

            if (agree) {
                tv_waiting.setText("对方已同意");
            } else if (thinkAgain) {
                tv_waiting.setText("对方再考虑");
            } else {
                tv_waiting.setText("等待对方回复");
            }
        } else {
            // Received cards show the sender's name and hide the waiting line.
            tv_noticee.setText(message.getStringAttribute("invitationSendName", "") + "想参加您的活动");
            tv_waiting.setVisibility(View.GONE);
        }
    }
}
