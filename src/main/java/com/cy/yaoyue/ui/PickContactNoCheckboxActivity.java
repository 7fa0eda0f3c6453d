/*
 * Lists the local contacts in a sidebar-indexed list and returns the tapped contact's username to
 * the caller. onCreate builds and sorts contactList before handing it to the adapter. A tap sets
 * RESULT_OK with a "username" extra and finishes, while back finishes without setting a result.
 */
package com.cy.yaoyue.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.cy.yaoyue.DemoHelper;
import com.cy.yaoyue.R;
import com.hyphenate.easeui.adapter.EaseContactAdapter;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.EaseSidebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * pick contact activity
 * 
 */
@SuppressLint("Registered")
public class PickContactNoCheckboxActivity extends BaseActivity {

    protected EaseContactAdapter contactAdapter;
    private List<EaseUser> contactList;

    /**
     * init view
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_pick_contact_no_checkbox);
        
        ListView listView = (ListView) findViewById(R.id.list);
        EaseSidebar sidebar = (EaseSidebar) findViewById(R.id.sidebar);
        sidebar.setListView(listView);
        //init list
        contactList = new ArrayList<EaseUser>();
        // Filled and sorted before the adapter is built, so the adapter receives the list already
        // in display order.
        getContactList();
        
        contactAdapter = new EaseContactAdapter(this, R.layout.ease_row_contact, contactList);
        //set adapter
        listView.setAdapter(contactAdapter);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                onListItemClick(position);
            }
        });

    }
    
    /**
     * Subclasses can override this to change what a tap returns; position indexes the adapter,
     * which holds contactList in sorted order.
     */
    protected void onListItemClick(int position) {
      setResult(RESULT_OK, new Intent().putExtra("username", contactAdapter.getItem(position).getUsername()));
      finish();
    }

    @Override
    public void back(View view) {
        finish();
    }



    private void getContactList() {
        // Clearing first keeps a repeated call from duplicating entries.
        contactList.clear();
        //获取本地好友列表
        Map<String, EaseUser> users = DemoHelper.getInstance().getContactList();
        Iterator<Entry<String, EaseUser>> iterator = users.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, EaseUser> entry = iterator.next();
            // Skips the placeholder entries keyed item_new_friends, item_groups, item_chatroom and
            // item_robots, so only real contacts are listed; the source map is not changed.
            if (!entry.getKey().equals("item_new_friends")
                    && !entry.getKey().equals("item_groups")&& !entry.getKey().equals("item_chatroom")
                    && !entry.getKey().equals("item_robots")) {
                contactList.add(entry.getValue());
            }
        }
        //排序
        Collections.sort(contactList, new Comparator<EaseUser>() {

            @Override
            public int compare(EaseUser lhs, EaseUser rhs) {
                // Sorts by initial letter with "#" after every letter, and by nickname within the
                // same letter. For example, (A, Bob), (#, x), (A, Amy) and (C, Cy) sort to Amy,
                // Bob, Cy, then x.
                if(lhs.getInitialLetter().equals(rhs.getInitialLetter())){
                    return lhs.getNickname().compareTo(rhs.getNickname());
                }else{
                    if("#".equals(lhs.getInitialLetter())){
                        return 1;
                    }else if("#".equals(rhs.getInitialLetter())){
                        return -1;
                    }
                    return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
                }

            }
        });
    }

    
}
