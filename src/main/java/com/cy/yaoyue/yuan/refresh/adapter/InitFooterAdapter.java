/*
 * Footer texts for pull, release and loading; the base class handles height and text switching.
 */
package com.cy.yaoyue.yuan.refresh.adapter;

import android.content.Context;

/**
 * 上拉加载的尾部
 */
public class InitFooterAdapter extends BaseRefreshAdapter {

    public InitFooterAdapter(Context context) {
        super(context, "上拉加载更多", "松开加载更多", "正在加载...");
    }
}
