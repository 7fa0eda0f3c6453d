/*
 * Callback for a tap on a whole row, given its adapter position.
 */
package com.cy.yaoyue.yuan.business.user.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
