/*
 * Renders a gift message in a chat conversation. It picks a layout by message direction, builds a
 * sent or received sentence from the sender and receiver name attributes, shows the gift name with
 * a fixed count of one, and loads the gift image from its URL. The avatar is replaced only when an
 * emojicon lookup for the message succeeds.
 */
package com.cy.yaoyue.widget;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class EaseChatRowGift extends EaseChatRow {

    private TextView contentView;
    private TextView tv_number;//礼物数量
    private ImageView imgGift;//礼物
    private ImageView imgUsrHead;//头像

    public EaseChatRowGift(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }


    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.em_row_gift_recevide : R.layout.em_row_gift_send, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.text_content);
        tv_number = (TextView) findViewById(R.id.tv_number);
        imgGift = (ImageView) findViewById(R.id.img_gift);
        imgUsrHead = (ImageView) findViewById(R.id.iv_userhead);
    }

    @Override
    protected void onViewUpdate(EMMessage message) {

    }

    @Override
    protected void onSetUpView() {
        String text = "";

        String giftExtName = message.getStringAttribute("giftExtName", "");

        String giftExtSendName = message.getStringAttribute("giftExtSendName", "");
        String giftExtReceName = message.getStringAttribute("giftExtReceName", "");

        // Sent messages name the receiver and received ones name the sender, each wrapped by the
        // msg_gift_by_user format string.
        if (message.direct() == EMMessage.Direct.SEND) {
            text = "您送给" + String.format(context.getString(R.string.msg_gift_by_user), giftExtReceName) + "的礼物已经发送成功";
        } else {
            text = String.format(context.getString(R.string.msg_gift_by_user), giftExtSendName) + "送给您一个礼物，回复即可查收";
        }
        contentView.setText(text);
        // The count shown is always one, whatever the message carries.
        tv_number.setText(giftExtName + "×1");

        // A message without "giftExtUrl" passes an empty string to Glide.
        Glide.with(DemoApplication.getInstance()).load(message.getStringAttribute("giftExtUrl", "")).into(imgGift);


        // Same avatar rule as the card row: a resource id first, then a path, else the default
        // expression.
        EaseEmojicon emojicon = null;
        String emojiconId = message.getStringAttribute("em_expression_id", null);
        if (EaseUI.getInstance().getEmojiconInfoProvider() != null) {
            emojicon = EaseUI.getInstance().getEmojiconInfoProvider().getEmojiconInfo(emojiconId);
        }
        if (emojicon != null) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.ease_default_expression);
            if (emojicon.getBigIcon() != 0) {
                Glide.with(DemoApplication.getInstance()).load(emojicon.getBigIcon()).apply(requestOptions).into(imgUsrHead);
            } else if (emojicon.getBigIconPath() != null) {
                Glide.with(DemoApplication.getInstance()).load(emojicon.getBigIconPath()).apply(requestOptions).into(imgUsrHead);
            } else {
                imgUsrHead.setImageResource(R.drawable.ease_default_expression);
            }
        }
    }
}
