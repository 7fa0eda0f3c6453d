/*
 * Lists the stored invitation messages in reverse of the order the DAO returns them and resets the
 * unread count as soon as the screen opens.
 */
package com.cy.yaoyue.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cy.yaoyue.R;
import com.cy.yaoyue.adapter.NewFriendsMsgAdapter;
import com.cy.yaoyue.db.InviteMessgeDao;
import com.cy.yaoyue.domain.InviteMessage;

import java.util.Collections;
import java.util.List;

public class NewFriendsMsgActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_new_friends_msg);
		ListView listView = (ListView) findViewById(R.id.list);
		InviteMessgeDao dao = new InviteMessgeDao(this);
		List<InviteMessage> msgs = dao.getMessagesList();
		// The list is reversed in place, and the same list object is handed to the adapter.
		Collections.reverse(msgs);
		listView.setAdapter(new NewFriendsMsgAdapter(this, 1, msgs));
		// The unread count drops to zero as soon as the list is shown, whether or not the user
		// reads any entry.
		dao.saveUnreadMessageCount(0);
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	@Override
	public void back(View view) {
		finish();
	}

}
