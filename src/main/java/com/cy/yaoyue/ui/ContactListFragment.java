/*
 * Shows the contacts held by the helper singleton, sorted by initial letter, with a sidebar index,
 * an unread invite badge and a dialog for sending a friend request. Each onResume, and each
 * finished request while resumed, rebuilds the shared contactList in place and notifies the
 * adapter. The adapter holds that same list instance, so the list must be changed in place rather
 * than replaced. Sending a request runs on a background thread and posts its toast back to the UI
 * thread.
 */
package com.cy.yaoyue.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cy.yaoyue.DemoHelper;
import com.cy.yaoyue.R;
import com.cy.yaoyue.db.InviteMessgeDao;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.adapter.EaseContactAdapter;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.hyphenate.easeui.widget.EaseSidebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 好友列表：按首字母排列，点一位好友去聊天；顶部的申请与通知显示未读的好友申请数
 */
public class ContactListFragment extends Fragment {
    /**
     * Owned by this fragment and handed to the adapter once; clear and addAll keep the adapter's
     * reference valid.
     */
    private final List<EaseUser> contactList = new ArrayList<>();
    private EaseContactAdapter adapter;
    private TextView tvUnread;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.em_fragment_contact_list, container, false);
        ListView listView = view.findViewById(R.id.list);
        ((EaseSidebar) view.findViewById(R.id.sidebar)).setListView(listView);
        tvUnread = view.findViewById(R.id.tv_unread);
        // The adapter keeps a reference to contactList, so refresh only needs
        // notifyDataSetChanged.
        listView.setAdapter(adapter = new EaseContactAdapter(getContext(), R.layout.ease_row_contact, contactList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the user from the adapter at the tapped position and passes its username
                // as "userId" to the chat screen.
                startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", adapter.getItem(position).getUsername()));
            }
        });
        view.findViewById(R.id.ll_new_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NewFriendsMsgActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        contactList.clear();
        contactList.addAll(DemoHelper.getInstance().getContactList().values());
        // Sorts by initial letter with "#" always last, then by nickname within one letter;
        // letters "B", "#", "A" end up in the order A, B, #.
        Collections.sort(contactList, new Comparator<EaseUser>() {
            @Override
            public int compare(EaseUser lhs, EaseUser rhs) {
                String l = lhs.getInitialLetter(), r = rhs.getInitialLetter();
                if (l.equals(r)) {
                    return lhs.getNickname().compareTo(rhs.getNickname());
                }
                return "#".equals(l) ? 1 : "#".equals(r) ? -1 : l.compareTo(r);
            }
        });
        adapter.notifyDataSetChanged();
        // The badge shows the unread invite count and is hidden when it is zero.
        int unread = new InviteMessgeDao(getContext()).getUnreadMessagesCount();
        tvUnread.setText(String.valueOf(unread));
        tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 输入对方账号，申请加为好友
     */
    public void addFriend() {
        final EditText input = new EditText(getContext());
        input.setHint(R.string.add_friend_hint);
        new AlertDialog.Builder(getActivity()).setTitle(R.string.em_call_add_friend).setView(input)
                .setNegativeButton(R.string.ease_cancel, null)
                .setPositiveButton(R.string.ease_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The entered account is trimmed before it is checked and sent.
                        addContact(input.getText().toString().trim());
                    }
                }).show();
    }

    private void addContact(final String username) {
        // An account already in the contact map is stopped here with a dialog, and no request is
        // sent.
        if (DemoHelper.getInstance().getContactList().containsKey(username)) {
            new EaseAlertDialog(getContext(), R.string.This_user_is_already_your_friend).show();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    // Runs off the main thread because addContact blocks; any exception turns into
                    // the failure toast.
                    EMClient.getInstance().contactManager().addContact(username, getString(R.string.Add_a_friend));
                    result = getString(R.string.send_successful);
                } catch (Exception e) {
                    result = getString(R.string.Request_add_buddy_failure);
                }
                final String toast = result;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.toast(toast);
                        // Refreshes only while the fragment is resumed, so a result that arrives
                        // after the user has left does not touch the list.
                        if (isResumed()) {
                            refresh();
                        }
                    }
                });
            }
        }).start();
    }
}
