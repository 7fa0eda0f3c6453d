/*
 * Header texts for pull, release and refreshing; the base class handles height and text switching.
 */
package com.cy.yaoyue.yuan.refresh.adapter;

import android.content.Context;

/**
 * 下拉刷新的头部
 */
public class InitHeaderAdapter extends BaseRefreshAdapter {

    public InitHeaderAdapter(Context context) {
        super(context, "下拉刷新", "松开刷新", "正在刷新...");
    }
}
