/*
 * One centred grey TextView whose text switches between the pull, release and refreshing strings
 * as UltimateRefreshView calls pulling, refreshing and reset.
 */
package com.cy.yaoyue.yuan.refresh.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * UltimateRefreshView 的头部/尾部：一行提示文字，随拉动距离和刷新状态变化
 */
public class BaseRefreshAdapter {
    private final TextView textView;
    private final int height;
    private final String pullText;
    private final String releaseText;
    private final String refreshingText;

    /**
     * Package-private, so instances come from subclasses or from this package.
     */
    BaseRefreshAdapter(Context context, String pullText, String releaseText, String refreshingText) {
        this.pullText = pullText;
        this.releaseText = releaseText;
        this.refreshingText = refreshingText;
        // 60dp in pixels: at density 2.0 that is 120px, the value used both for the view's layout
        // height and for the release threshold.
        height = (int) (60 * context.getResources().getDisplayMetrics().density);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        textView.setTextColor(0xFF999999);
        // Starts on the pull text.
        reset();
    }

    public View getView() {
        return textView;
    }

    /** 拉出这个高度后松手即开始 */
    public int getHeight() {
        return height;
    }

    public void pulling(boolean overHeight) {
        // overHeight is true once the halved drag reaches getHeight.
        textView.setText(overHeight ? releaseText : pullText);
    }

    public void refreshing() {
        textView.setText(refreshingText);
    }

    public void reset() {
        textView.setText(pullText);
    }
}
