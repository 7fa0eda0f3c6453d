/*
 * Text message row. It picks the received or sent layout by message direction, fills it with the
 * text body, and toggles the progress and failure indicators from the message status.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;

/**
 * 文字消息；自己发的显示发送中、发送失败
 */
public class EaseChatRowText extends EaseChatRow {
    protected TextView contentView;
    private View progressBar;
    private View statusView;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // Runs from the base constructor, so only fields set by EaseChatRow before the hook, such
        // as message and inflater, are usable here.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_message : R.layout.ease_row_sent_message, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = findViewById(R.id.tv_chatcontent);
        progressBar = findViewById(R.id.progress_bar);
        statusView = findViewById(R.id.msg_status);
    }

    @Override
    protected void onSetUpView() {
        // The body must be an EMTextMessageBody, or this cast fails.
        contentView.setText(((EMTextMessageBody) message.getBody()).getMessage());
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        // A layout without progress_bar skips both indicators; one that has it must also have
        // msg_status.
        if (progressBar != null) {
            progressBar.setVisibility(msg.status() == EMMessage.Status.INPROGRESS ? View.VISIBLE : View.GONE);
            statusView.setVisibility(msg.status() == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
        }
    }
}
