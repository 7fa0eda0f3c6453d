/*
 * Shows a paged record screen whose title, tab labels and pages depend on the routed int id. Each
 * of the ids 0 to 5 gets two fragments of one type with different type arguments, and id 2 adds
 * video and voice earnings pages when UserLogic.isGender() is false. Header taps and page swipes
 * both go through tab(), which switches the header between its states and moves the pager; swipes
 * reach tab() through the page-change listener. Page views are reported to the analytics agent
 * between onResume and onPause.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cy.yaoyue.R;
import com.cy.yaoyue.ui.BaseActivity;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/hnlf/user/visitRecordActivity",extras = 1)
public class VisitRecordActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Each tab label exists twice, as a light and a dark TextView; tab() shows one of each pair so
     * that the selected tab appears dark.
     */
    private TextView tv_dark1;
    private TextView tv_light1;
    private TextView tv_dark2;
    private TextView tv_light2;
    private TextView tv_visit_record;
    /**
     * Header entries for the extra video and voice earnings pages; onCreate makes them visible
     * only in the id 2 branch, and their clicks map to pages 2 and 3.
     */
    private RelativeLayout rel_visit_video,rel_visit_voice;
    //添加右边横线和视频通话和语音通话
    private TextView tv_visit_voice,tv_visit_video;//视频和音频
    private View view_visit_voice,view_visit_video;

    /**
     * Selects which record set the screen shows; the injector class reads it from the intent extra
     * "id", and the default of 0 gives the visit record pages.
     */
    @Autowired(name = "id")
    int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_record);
        initView();
    }

    /**
     * Markers under the first and second tab; tab() shows the one for the selected page and hides
     * both for pages 2 and 3.
     */
    private View v_dot1;
    private View v_dot2;
    private ViewPager pager;

    private void initView() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        v_dot1 = findViewById(R.id.v_dot1);
        v_dot2 = findViewById(R.id.v_dot2);
        tv_light1 = (TextView) findViewById(R.id.tv_light1);
        tv_light2 = (TextView) findViewById(R.id.tv_light2);
        tv_dark1 = (TextView) findViewById(R.id.tv_dark1);
        tv_dark2 = (TextView) findViewById(R.id.tv_dark2);
        rel_visit_video = (RelativeLayout) findViewById(R.id.rel_visit_video);
        tv_visit_record = (TextView) findViewById(R.id.tv_visit_record);
        rel_visit_voice = (RelativeLayout) findViewById(R.id.rel_visit_voice);

        //添加右边的横线
        tv_visit_video = (TextView) findViewById(R.id.tv_visit_video);
        tv_visit_voice = (TextView) findViewById(R.id.tv_visit_voice);
        view_visit_voice = findViewById(R.id.view_visit_voice);
        view_visit_video = findViewById(R.id.view_visit_video);
        rel_visit_video.setOnClickListener(this);
        rel_visit_voice.setOnClickListener(this);

        // Filled by exactly one branch below; for an id outside 0 to 5 it stays empty and the
        // pager has no pages. It is final because the adapter below captures it.
        final List<Fragment> fragments = new ArrayList<>();
        if (id==0){
            tv_visit_record.setText("访问记录");
            tv_light1.setText("访问我的");
            tv_light2.setText("我看过的");
            tv_dark1.setText("访问我的");
            tv_dark2.setText("我看过的");
            VisitRecyclerFragment frameVisit = new VisitRecyclerFragment();
            VisitRecyclerFragment frameVisited = new VisitRecyclerFragment();

            Bundle bVisit = new Bundle();
            Bundle bVisited = new Bundle();
            // Visit fragments take an int type, 1 for the first page and 2 for the second, while
            // the other branches pass string types.
            bVisit.putInt("type", 1);
            bVisited.putInt("type", 2);
            frameVisit.setArguments(bVisit);
            frameVisited.setArguments(bVisited);
            fragments.add(frameVisit);
            fragments.add(frameVisited);
        }else if (id==1){
            tv_visit_record.setText("邀请记录");
            tv_light1.setText("已认证");
            tv_light2.setText("未认证");
            tv_dark1.setText("已认证");
            tv_dark2.setText("未认证");
            ReferrerFragment frameVisit = new ReferrerFragment();
            ReferrerFragment frameVisited = new ReferrerFragment();

            Bundle bVisit = new Bundle();
            Bundle bVisited = new Bundle();
            bVisit.putString("type", "yes");
            bVisited.putString("type", "no");
            frameVisit.setArguments(bVisit);
            frameVisited.setArguments(bVisited);
            fragments.add(frameVisit);
            fragments.add(frameVisited);
        }else if (id==2){
            tv_visit_record.setText("我的收益");
            tv_light1.setText("接收礼物");
            tv_light2.setText("邀请好友");
            tv_dark1.setText("接收礼物");
            tv_dark2.setText("邀请好友");
            EarningsFragment frameVisit = new EarningsFragment();
            EarningsFragment frameVisited = new EarningsFragment();

            Bundle bVisit = new Bundle();
            Bundle bVisited = new Bundle();
            bVisit.putString("type", "receive");
            bVisited.putString("type", "invitation");
            frameVisit.setArguments(bVisit);
            frameVisited.setArguments(bVisited);
            fragments.add(frameVisit);
            fragments.add(frameVisited);

            // Only when isGender() is false do the pages grow to four, with the video page at
            // index 2 and the voice page at index 3, matching tab(2) and tab(3).
            if (!UserLogic.isGender()) {
                EarningsFragment frameVisit1 = new EarningsFragment();
                EarningsFragment frameVisit2 = new EarningsFragment();

                Bundle bVisit1 = new Bundle();
                Bundle bVisit2 = new Bundle();
                //显示两个，添加：视频通话,音频通话
                rel_visit_voice.setVisibility(View.VISIBLE);
                rel_visit_video.setVisibility(View.VISIBLE);
                bVisit1.putString("type", "video");
                bVisit2.putString("type", "voice");
                frameVisit1.setArguments(bVisit1);
                frameVisit2.setArguments(bVisit2);
                fragments.add(frameVisit1);
                fragments.add(frameVisit2);
            }


        }else if (id==3){
            tv_visit_record.setText("我的邀约");
            tv_light1.setText("发布邀约");
            tv_light2.setText("报名邀约");
            tv_dark1.setText("发布邀约");
            tv_dark2.setText("报名邀约");
            MyInvitationFragment fragment = new MyInvitationFragment();
            MyInvitationFragment fragment2 = new MyInvitationFragment();
            Bundle bVisit = new Bundle();
            Bundle bVisit2 = new Bundle();
            bVisit.putString("type", "my");
            bVisit2.putString("type", "apply");
            fragment.setArguments(bVisit);
            fragment2.setArguments(bVisit2);
            fragments.add(fragment);
            fragments.add(fragment2);
        }else if (id==5){
            tv_visit_record.setText("我的礼物");
            tv_light1.setText("收到的礼物");
            tv_light2.setText("发出的礼物");
            tv_dark1.setText("收到的礼物");
            tv_dark2.setText("发出的礼物");
            MyGiftFragment fragment = new MyGiftFragment();
            MyGiftFragment fragment2 = new MyGiftFragment();
            Bundle bVisit = new Bundle();
            Bundle bVisit2 = new Bundle();
            bVisit.putString("type", "my");
            bVisit2.putString("type", "give");
            fragment.setArguments(bVisit);
            fragment2.setArguments(bVisit2);
            fragments.add(fragment);
            fragments.add(fragment2);
        }else if (id==4){
            tv_visit_record.setText("我的邀约");
            tv_light1.setText("邀约我的");
            tv_light2.setText("我的邀约");
            tv_dark1.setText("邀约我的");
            tv_dark2.setText("我的邀约");
            MsgInvitationFragment fragment = new MsgInvitationFragment();
            MsgInvitationFragment fragment2 = new MsgInvitationFragment();
            Bundle bVisit = new Bundle();
            Bundle bVisit2 = new Bundle();
            bVisit.putString("type", "his");
            bVisit2.putString("type", "my");
            fragment.setArguments(bVisit);
            fragment2.setArguments(bVisit2);
            fragments.add(fragment);
            fragments.add(fragment2);
        }

        pager = (ViewPager) findViewById(R.id.pager);
        // A limit of 4 covers every page, since the list holds at most four, so swiping does not
        // destroy and recreate the fragments.
        pager.setOffscreenPageLimit(4);
        // The adapter reads the list built above, so the list's order defines the page indices and
        // the count follows the branch taken.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the header in step with swipes. tab() then calls setCurrentItem for the
                // page already shown, which ViewPager ignores because the item does not change, so
                // this does not loop.
                tab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }

    //去看访问我的
    public void showLookMe(View v) {
        // The View parameter gives it the shape of a click handler; it selects the first page.
        this.tab(0);
    }

    //去看我访问的
    public void showILook(View v) {
        this.tab(1);
    }

    /**
     * Sets the header for page n and moves the pager there; values outside 0 to 3 change nothing.
     * Cases 0 and 1 show the selected tab's dark label and marker, and reset the video and voice
     * entries to 16dp grey with hidden underlines. Cases 2 and 3 show both light labels without
     * markers and enlarge the chosen entry to 18dp in colorPrimary with its underline shown.
     */
    public void tab(int n) {
        switch (n) {
            case 0:
                v_dot1.setVisibility(View.VISIBLE);
                tv_dark1.setVisibility(View.VISIBLE);
                tv_light2.setVisibility(View.VISIBLE);
                v_dot2.setVisibility(View.GONE);
                tv_dark2.setVisibility(View.GONE);
                tv_light1.setVisibility(View.GONE);
                // When tab() is called from a tap, this fires onPageSelected, which calls tab(0)
                // once more; that second call repeats the same settings and stops because the item
                // is unchanged.
                pager.setCurrentItem(0);
                //添加右边的横线
                tv_visit_video.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_visit_video.setTextColor(getResources().getColor(R.color.text_grey));
                view_visit_video.setVisibility(View.GONE);
                tv_visit_voice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_visit_voice.setTextColor(getResources().getColor(R.color.text_grey));
                view_visit_voice.setVisibility(View.GONE);
                break;
            case 1:
                v_dot1.setVisibility(View.GONE);
                tv_dark1.setVisibility(View.GONE);
                tv_light2.setVisibility(View.GONE);
                v_dot2.setVisibility(View.VISIBLE);
                tv_dark2.setVisibility(View.VISIBLE);
                tv_light1.setVisibility(View.VISIBLE);
                pager.setCurrentItem(1);

                //添加右边的横线
                tv_visit_video.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_visit_video.setTextColor(getResources().getColor(R.color.text_grey));
                view_visit_video.setVisibility(View.GONE);
                tv_visit_voice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_visit_voice.setTextColor(getResources().getColor(R.color.text_grey));
                view_visit_voice.setVisibility(View.GONE);
                break;
            case 2:
                v_dot1.setVisibility(View.GONE);
                tv_dark1.setVisibility(View.GONE);
                tv_light2.setVisibility(View.VISIBLE);
                v_dot2.setVisibility(View.GONE);
                tv_dark2.setVisibility(View.GONE);
                tv_light1.setVisibility(View.VISIBLE);
                //添加右边的横线
                tv_visit_video.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                tv_visit_video.setTextColor(getResources().getColor(R.color.colorPrimary));
                view_visit_video.setVisibility(View.VISIBLE);
                tv_visit_voice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_visit_voice.setTextColor(getResources().getColor(R.color.text_grey));
                view_visit_voice.setVisibility(View.GONE);
                pager.setCurrentItem(2);
                break;
            case 3:
                v_dot1.setVisibility(View.GONE);
                tv_dark1.setVisibility(View.GONE);
                tv_light2.setVisibility(View.VISIBLE);
                v_dot2.setVisibility(View.GONE);
                tv_dark2.setVisibility(View.GONE);
                tv_light1.setVisibility(View.VISIBLE);
                //添加右边的横线
                tv_visit_video.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_visit_video.setTextColor(getResources().getColor(R.color.text_grey));
                view_visit_video.setVisibility(View.GONE);
                tv_visit_voice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                tv_visit_voice.setTextColor(getResources().getColor(R.color.colorPrimary));
                view_visit_voice.setVisibility(View.VISIBLE);
                pager.setCurrentItem(3);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start and end use the same canonical class name, so the analytics agent pairs them into
        // one page visit.
        MobclickAgent.onPageStart(this.getClass().getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getCanonicalName());
    }

    @Override
    public void onClick(View v) {
        // Taps on the video and voice header entries map to pages 2 and 3, which exist only in the
        // four-page earnings case.
        switch (v.getId()){
            case R.id.rel_visit_video:
                tab(2);
                break;
            case R.id.rel_visit_voice:
                tab(3);
                break;
        }
    }
}
