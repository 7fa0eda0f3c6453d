/*
 * Notified when a pull-up load starts; finish it with onFooterRefreshComplete.
 */
package com.cy.yaoyue.yuan.refresh.interfaces;

import com.cy.yaoyue.yuan.refresh.UltimateRefreshView;

/**
 * 上拉加载开始
 */
public interface OnFooterRefreshListener {
    void onFooterRefresh(UltimateRefreshView view);
}
