/*
 * Wallet screen with a two-page pager holding two WalletFragment instances, given "type" 1 and 2
 * as arguments. The selected page decides which action button and which arrow are visible. The
 * arrows switch pages, and topUp and withdrawal open their routes. They take a View, the signature
 * an XML onClick attribute needs. onResume and onPause report page start and end to the analytics
 * agent.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc    : 我的-我的钱包
 */
@Route(path = "/hnlf/user/MyWallet", extras = 1)
public class MyWalletActivity extends BaseActivity{
    private Button btn_top_up,btn_withdrawal;
    private ImageView ivLeft,ivRight;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_wallet);
        initView();
        setListeners();
    }


    private void initView() {
        btn_top_up = findViewById(R.id.btn_top_up);
        btn_withdrawal = findViewById(R.id.btn_withdrawal);
        ivLeft = findViewById(R.id.ivLeft);
        ivRight = findViewById(R.id.ivRight);
        // These starting states match what onPageSelected sets for page 0, since ViewPager does
        // not call that listener for the page shown first.
        ivLeft.setVisibility(View.GONE);
        btn_top_up.setVisibility(View.GONE);
        btn_withdrawal.setVisibility(View.VISIBLE);
        // List order sets pager positions: position 0 holds the type 1 fragment and position 1
        // holds the type 2 fragment.
        final List<Fragment> fragments = new ArrayList<>();
        WalletFragment walletFragment = new WalletFragment();
        WalletFragment goldFragment = new WalletFragment();
        Bundle walletArgs = new Bundle();
        Bundle goldArgs = new Bundle();
        walletArgs.putInt("type", 1);
        goldArgs.putInt("type", 2);
        walletFragment.setArguments(walletArgs);
        goldFragment.setArguments(goldArgs);
        fragments.add(walletFragment);
        fragments.add(goldFragment);
        pager = (ViewPager) findViewById(R.id.viewPager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                // Page 0 shows withdrawal and the right arrow, and any other page shows top-up and
                // the left arrow. With two pages, the visible arrow always points to the other
                // page.
                if (index == 0) {
                    btn_top_up.setVisibility(View.GONE);
                    btn_withdrawal.setVisibility(View.VISIBLE);
                    ivLeft.setVisibility(View.GONE);
                    ivRight.setVisibility(View.VISIBLE);
                } else {
                    btn_top_up.setVisibility(View.VISIBLE);
                    btn_withdrawal.setVisibility(View.GONE);
                    ivLeft.setVisibility(View.VISIBLE);
                    ivRight.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setListeners() {
        // Each arrow jumps straight to a fixed page instead of stepping one page.
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(0);
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(1);
            }
        });
    }

    public void topUp(View view) {
        ARouter.getInstance().build("/hnlf/user/buyGold")
                .navigation();
    }

    public void withdrawal(View view) {
        ARouter.getInstance().build("/hnlf/user/Withdrawal")
                .navigation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The start and end calls use the same name, the class's canonical name, so each visible
        // period is paired.
        MobclickAgent.onPageStart(getClass().getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getCanonicalName());
    }
}
