/*
 * Callback for a tap on one media item inside a row.
 */
package com.cy.yaoyue.yuan.business.user.adapter;

public interface OnItemChildClickListener {
    /**
     * childPosition is the media index, 0 to 2 in MyDynamicAdapter.
     */
    void onItemChildClick(int groupPosition, int childPosition);
}
