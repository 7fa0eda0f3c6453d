/*
 * Lets the user pick a contact to forward a message to. After the user confirms in an alert, any
 * running chat screen is finished and a new chat with the chosen user is opened. The new chat
 * carries the "forward_msg_id" extra this activity received, and this picker then closes.
 */
package com.cy.yaoyue.ui;

import android.content.Intent;
import android.os.Bundle;

import com.cy.yaoyue.R;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.EaseAlertDialog;

/**
 * 转发消息给所选联系人
 *
 */
public class ForwardMessageActivity extends PickContactNoCheckboxActivity {
    private String forward_msg_id;
    private EaseUser selectUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forward_msg_id = getIntent().getStringExtra("forward_msg_id");
    }

    @Override
    protected void onListItemClick(int position) {
        // The chosen user is kept in a field so the dialog callback can read it when the user
        // answers.
        selectUser = contactAdapter.getItem(position);
        new EaseAlertDialog(this, null, getString(R.string.confirm_forward_to, selectUser.getNickname()),null,new EaseAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                if (confirmed) {
                    if(selectUser ==null){
                        return;
                    }

                    // Any exception from finishing the previous chat screen, including a null
                    // instance, is swallowed so forwarding continues.
                    try {
                        ChatActivity.activityInstance.finish();
                    } catch (Exception e) {
                    }
                    Intent intent = new Intent(ForwardMessageActivity.this, ChatActivity.class);
                    intent.putExtra("userId", selectUser.getUsername());

                    // Passes the message id through unchanged; it is null if the launching intent
                    // had no such extra.
                    intent.putExtra("forward_msg_id", forward_msg_id);
                    startActivity(intent);
                    finish();
                }
            }
        }, true).show();
    }

}
