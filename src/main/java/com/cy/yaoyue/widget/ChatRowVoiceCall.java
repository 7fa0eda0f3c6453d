/*
 * Text chat row for call-record messages that puts a call icon to the left of the message text.
 */
package com.cy.yaoyue.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cy.yaoyue.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;

/**
 * 通话记录：通话结果的文字前加通话图标
 */
public class ChatRowVoiceCall extends EaseChatRowText {

    public ChatRowVoiceCall(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onSetUpView() {
        super.onSetUpView();
        // Runs after the parent has bound the text. The zero ids leave the top, right and bottom
        // drawable slots empty.
        contentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.em_chat_voice_call, 0, 0, 0);
    }
}
