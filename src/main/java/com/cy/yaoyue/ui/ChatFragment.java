/*
 * Picks a row presenter for each chat message from boolean extension attributes, so call records,
 * invitation cards, gifts and notices get their own rows, and every other message falls back to
 * the base fragment's rows when null is returned. The long-press handler reuses the same check:
 * only messages without a custom presenter offer a single forward item, which opens the forward
 * screen with the message id.
 */
package com.cy.yaoyue.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.cy.yaoyue.widget.EaseChatRowCard;
import com.cy.yaoyue.widget.EaseChatRowGift;
import com.cy.yaoyue.widget.EaseChatRowNotice;
import com.cy.yaoyue.widget.EaseChatVoiceCallPresenter;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.gift.GiftCinstant;
import com.hyphenate.easeui.gift.InvitationCinstant;
import com.hyphenate.easeui.gift.NoticeCinstant;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

/**
 * 聊天消息列表：报名卡片、礼物、通知、通话记录用自己的行；长按文字消息可转发
 */
public class ChatFragment extends EaseChatFragment {

    @Override
    protected EaseChatRowPresenter getCustomPresenter(EMMessage message) {
        // Attributes are tested in this order and the first true one wins, so a message flagged
        // both as a call and as a gift shows as a call record. A missing attribute reads as false.
        if (message.getBooleanAttribute(CallActivity.ATTR_VOICE_CALL, false)
                || message.getBooleanAttribute(CallActivity.ATTR_VIDEO_CALL, false)) {
            return new EaseChatVoiceCallPresenter();
        }
        if (message.getBooleanAttribute(InvitationCinstant.invitationExtType, false)) {
            return new EaseChatRowPresenter() {
                @Override
                protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
                    EaseChatRowCard row = new EaseChatRowCard(cxt, message, position, adapter);
                    // 同意或再考虑后，列表里显示刚发出的通知
                    row.setSendMessage(new EaseChatRowCard.RowCardSendMessage() {
                        @Override
                        public void refresh() {
                            refreshMessages();
                        }
                    });
                    return row;
                }
            };
        }
        if (message.getBooleanAttribute(GiftCinstant.giftExtType, false)) {
            return new EaseChatRowPresenter() {
                @Override
                protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
                    return new EaseChatRowGift(cxt, message, position, adapter);
                }
            };
        }
        if (message.getBooleanAttribute(NoticeCinstant.noticeExtType, false)) {
            return new EaseChatRowPresenter() {
                @Override
                protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
                    return new EaseChatRowNotice(cxt, message, position, adapter);
                }
            };
        }
        // Null tells the base fragment to use its default row for the message type.
        return null;
    }

    @Override
    protected boolean onMessageLongClick(final EMMessage message) {
        // getCustomPresenter serves only as a test here; returning false leaves the long press
        // unhandled for custom rows.
        if (getCustomPresenter(message) != null) {
            return false;
        }
        new AlertDialog.Builder(getActivity()).setItems(new String[]{"转发"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The forward screen receives only the message id under "forward_msg_id", not the
                // message itself.
                startActivity(new Intent(getActivity(), ForwardMessageActivity.class).putExtra("forward_msg_id", message.getMsgId()));
            }
        }).show();
        return true;
    }
}
