/*
 * Shows the user's call records as two swipeable pages, video records first and audio records
 * second, with a text tab for each above the pager. Three things keep the tabs matched to the
 * page: the setup in onCreate, the tab click handlers and the pager's page-change listener. Each
 * of them shows the selected tab's indicator image, turns its text dark and scales it up, and
 * hides the other indicator while turning its text grey and scaling it back down. The views must
 * be found before the pager is built, because the adapter and the listener use those fields.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cy.yaoyue.R;
import com.cy.yaoyue.ui.BaseActivity;
import com.cy.yaoyue.yuan.business.user.adapter.HomeViewPagerAdapter;
import com.cy.yaoyue.yuan.business.user.fragment.CallRecordFragment;

import java.util.ArrayList;
import java.util.List;

public class CallRecordActivity extends BaseActivity {

    private ViewPager view_pager_call_record;
    private List<Fragment> fragments;
    private List<String> title;
    private HomeViewPagerAdapter homeViewPagerAdapter;
    private ImageView iv_call_record_back,iv_call_record_video,iv_call_record_voice;
    private TextView tv_call_record_video,tv_call_record_voice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_record);
        initViews();
        // Runs after initViews because it uses view_pager_call_record, which is null until
        // initViews has found it.
        iniFragment();
        // Repeats the page-0 branch of onPageSelected so the tabs match the video page the pager
        // opens on.
        iv_call_record_video.setVisibility(View.VISIBLE);
        iv_call_record_voice.setVisibility(View.INVISIBLE);
        animatiomSetBig(tv_call_record_video);
        animatiomSetSmall(tv_call_record_voice);
    }

    private void iniFragment() {
        fragments = new ArrayList<>();
        // The order of this list sets the page positions: 0 shows "video" records and 1 shows
        // "audio". onPageSelected and both tab click handlers rely on these indexes.
        fragments.add(new CallRecordFragment("video"));
        fragments.add(new CallRecordFragment("audio"));
        homeViewPagerAdapter = new HomeViewPagerAdapter(getSupportFragmentManager(), fragments);

        view_pager_call_record.setAdapter(homeViewPagerAdapter);
        // setOnPageChangeListener replaces any listener set earlier instead of adding a second
        // one.
        view_pager_call_record.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }
            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 is handled as the audio page, which with two pages
                // means position 1.
                if (position == 0) {
                    iv_call_record_video.setVisibility(View.VISIBLE);
                    iv_call_record_voice.setVisibility(View.INVISIBLE);
                    animatiomSetBig(tv_call_record_video);
                    animatiomSetSmall(tv_call_record_voice);
                } else {
                    iv_call_record_video.setVisibility(View.INVISIBLE);
                    iv_call_record_voice.setVisibility(View.VISIBLE);
                    animatiomSetBig(tv_call_record_voice);
                    animatiomSetSmall(tv_call_record_video);
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }


        });
    }

    private void initViews() {
        title = new ArrayList<>();
        title.add("视频记录");
        title.add("语音记录");

        view_pager_call_record = findViewById(R.id.view_pager_call_record);
        iv_call_record_back = findViewById(R.id.iv_call_record_back);
        tv_call_record_video = findViewById(R.id.tv_call_record_video);
        tv_call_record_voice = findViewById(R.id.tv_call_record_voice);
        iv_call_record_voice = findViewById(R.id.iv_call_record_voice);
        iv_call_record_video = findViewById(R.id.iv_call_record_video);

        iv_call_record_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The highlight changes at once, and then setCurrentItem moves the pager. If the page
        // actually changes, onPageSelected runs the same highlight again, so the animation can
        // play twice.
        tv_call_record_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_call_record_video.setVisibility(View.VISIBLE);
                iv_call_record_voice.setVisibility(View.INVISIBLE);
                animatiomSetBig(tv_call_record_video);
                animatiomSetSmall(tv_call_record_voice);
                view_pager_call_record.setCurrentItem(0);
            }
        });
        tv_call_record_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_call_record_video.setVisibility(View.INVISIBLE);
                iv_call_record_voice.setVisibility(View.VISIBLE);
                animatiomSetBig(tv_call_record_voice);
                animatiomSetSmall(tv_call_record_video);
                view_pager_call_record.setCurrentItem(1);


            }
        });
    }

    /**
     * Turns the text dark and scales it from 1.0x to 1.3x over 100 ms, around a pivot at 30% of
     * the view's width and 50% of its height. setFillAfter keeps the enlarged size once the
     * animation ends; without it the text would snap back to normal size.
     */
    private void animatiomSetBig(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.text_dark));
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setFillAfter(true);
        textView.startAnimation(animation);
    }
    /**
     * Mirror of animatiomSetBig: grey text, scaled from 1.3x back to 1.0x around the same pivot.
     * The animation always starts at 1.3x, so a tab that is already at normal size briefly jumps
     * to 1.3x and then shrinks, as the voice tab does in onCreate.
     */
    private void animatiomSetSmall(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.text_grey));
        ScaleAnimation animation = new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setFillAfter(true);
        textView.startAnimation(animation);
    }
}
