/*
 * Shows stored friend invitations with an agree button on each row. getView reuses rows and
 * rebinds the text, button state and click handler for each item. Pressing agree disables the
 * button and runs acceptInvitation on a new thread, which accepts through the IM contact manager,
 * writes AGREED to the database and the item, then refreshes the list on the UI thread. The
 * context must be an Activity, since results are posted through runOnUiThread.
 */
package com.cy.yaoyue.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cy.yaoyue.R;
import com.cy.yaoyue.db.InviteMessgeDao;
import com.cy.yaoyue.domain.InviteMessage;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.hyphenate.chat.EMClient;

import java.util.List;

/**
 * 好友申请：申请人、申请理由，未处理的可以同意
 */
public class NewFriendsMsgAdapter extends ArrayAdapter<InviteMessage> {
    /**
     * Used from the worker thread in acceptInvitation to persist the new status.
     */
    private final InviteMessgeDao dao;

    public NewFriendsMsgAdapter(Context context, int textViewResourceId, List<InviteMessage> objects) {
        super(context, textViewResourceId, objects);
        dao = new InviteMessgeDao(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no recycled row; every field and the click listener are
            // rebound below, so a recycled row keeps nothing from its previous item.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.em_row_invite_msg, parent, false);
        }
        final InviteMessage msg = getItem(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(msg.getFrom());
        ((TextView) convertView.findViewById(R.id.message)).setText(msg.getReason());
        boolean agreed = msg.getStatus() == InviteMessage.InviteMessageStatus.AGREED;
        final TextView agree = convertView.findViewById(R.id.agree);
        agree.setText(agreed ? R.string.Has_agreed_to : R.string.invite_agree);
        // Rows already agreed cannot be clicked again.
        agree.setEnabled(!agreed);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so a second tap cannot start a second accept while the first is
                // still running.
                agree.setEnabled(false);
                acceptInvitation(msg);
            }
        });
        return convertView;
    }

    private void acceptInvitation(final InviteMessage msg) {
        // Throws ClassCastException if the adapter was built with a non-Activity context.
        final Activity activity = (Activity) getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().contactManager().acceptInvitation(msg.getFrom());
                    // The status is written only after acceptInvitation returns; an exception
                    // skips both writes, so the row stays unagreed.
                    dao.updateMessageStatus(msg.getId(), InviteMessage.InviteMessageStatus.AGREED);
                    msg.setStatus(InviteMessage.InviteMessageStatus.AGREED);
                } catch (final Exception e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.toast(activity.getString(R.string.Agree_with_failure) + e.getMessage());
                        }
                    });
                }
                // Runs after success and failure alike; after a failure the refresh re-enables the
                // button because the status is still BEINVITEED.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }
}
