/*
 * Notified on a pull-down release or headerRefreshing(); finish it with onHeaderRefreshComplete.
 */
package com.cy.yaoyue.yuan.refresh.interfaces;

import com.cy.yaoyue.yuan.refresh.UltimateRefreshView;

/**
 * 下拉刷新开始
 */
public interface OnHeaderRefreshListener {
    void onHeaderRefresh(UltimateRefreshView view);
}
