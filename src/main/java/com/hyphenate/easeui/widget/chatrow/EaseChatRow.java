/*
 * Base row of a chat list. The constructor has the subclass inflate and look up its views.
 * setUpView, called afterwards, shows the time header, fills the content and applies the send
 * status, in that order.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;

/**
 * 聊天列表的一行：子类给出布局和内容；与上一条相隔 5 分钟以上时显示时间
 */
public abstract class EaseChatRow extends LinearLayout {
    private static final long TIME_GAP = 5 * 60 * 1000;
    protected LayoutInflater inflater;
    protected Context context;
    protected BaseAdapter adapter;
    protected EMMessage message;
    protected int position;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        // These hooks run inside the super constructor, before subclass field initializers, so any
        // field they set must have no initializer, or it would be overwritten.
        onInflateView();
        onFindViewById();
    }

    public void setUpView() {
        TextView timestamp = findViewById(R.id.timestamp);
        if (timestamp != null) {
            // Adapter items must be EMMessage for this cast.
            EMMessage prev = position == 0 ? null : (EMMessage) adapter.getItem(position - 1);
            // The gap must be strictly more than five minutes: messages at 10:00:00 and 10:05:00
            // share one header, while 10:05:01 gets its own.
            if (prev == null || message.getMsgTime() - prev.getMsgTime() > TIME_GAP) {
                timestamp.setText(DateFormat.format("MM-dd HH:mm", message.getMsgTime()));
                timestamp.setVisibility(View.VISIBLE);
            } else {
                timestamp.setVisibility(View.GONE);
            }
        }
        onSetUpView();
        onViewUpdate(message);
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    /**
     * 消息状态（发送中、失败）变化后刷新
     */
    protected abstract void onViewUpdate(EMMessage msg);

    protected abstract void onSetUpView();
}
