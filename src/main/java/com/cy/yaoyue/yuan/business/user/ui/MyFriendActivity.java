/*
 * Shows the contact list as a one-page ViewPager holding a single ContactListFragment, with a
 * toolbar image action that calls that fragment's addFriend. initView first initializes DemoHelper
 * with the application context and asks DemoDBManager for the contact list, then builds the pager
 * and the toolbar. onResume and onPause report page start and end to the analytics agent by
 * canonical class name.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.DemoHelper;
import com.cy.yaoyue.R;
import com.cy.yaoyue.db.DemoDBManager;
import com.cy.yaoyue.ui.ContactListFragment;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.views.appbar.TitleBar;
import com.cy.yaoyue.yuan.views.appbar.ToolBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表
 */
@Route(path = "/hnlf/user/MyFriend", extras = 1)
public class MyFriendActivity extends BaseActivity {

    private ViewPager pager;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_friend);
    initView();
}

    private void initView(){
        // Runs before the fragment is created or attached, so helper initialization is done by the
        // time the pager shows the contact list.
        DemoHelper.getInstance().init(DemoApplication.applicationContext);

        DemoDBManager.getInstance().getContactList();

        // One-element list read by the pager adapter below, so the pager has exactly one page, at
        // index 0.
        List<Fragment> fragments = new ArrayList<Fragment>();
        final ContactListFragment contactListFragment = new ContactListFragment();

        fragments.add(contactListFragment);

        pager = (ViewPager) findViewById(R.id.pager);
        // getCount returns the list size and getItem returns the stored fragment for a position,
        // so position 0 is always the contactListFragment instance created above.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });

        ToolBar toolBar = (ToolBar) findViewById(R.id.toolBar);
        // The action calls addFriend on the same fragment instance that was put into the pager's
        // list.
        toolBar.addAction(new TitleBar.ImageAction(R.mipmap.add_gey) {
            @Override
            public void performAction(View view) {
                contactListFragment.addFriend();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page start under the canonical class name; the matching end is reported in
        // onPause.
        MobclickAgent.onPageStart(getClass().getCanonicalName()); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getCanonicalName());
    }
}
