/*
 * Callback that reports a tapped row by its position.
 */
package com.cy.yaoyue.yuan.business.selectimage.widget.recyclerview;

public interface OnItemClickListener {

    public void onItemClick(int position);
}
