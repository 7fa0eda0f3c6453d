/*
 * Hosts four bottom tabs and wires each tab fragment back to this activity through callback
 * interfaces, so screening, publishing and profile screens are started from here with request
 * codes. onActivityResult routes each result back to the fragment that asked, adding the stored
 * location to a nearby screening. A single location fix is taken on create, saved to shared
 * storage and passed to the home fragment. Tabs switch by hiding and showing fragments, adding
 * each only the first time it is shown.
 */
package com.cy.yaoyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.business.router.RouterUrl;
import com.cy.yaoyue.yuan.logic.info.SharedInfo;

/**
 * 主页面（/hnlf/main）：首页、邀约、动态、我的四个标签
 */
@Route(path = "/hnlf/main")
public class MainActivity extends BaseActivity implements HomeFragment.RecommendToScreening,
        InvitationFragment.InvitationToScreening, PersonFragment.PersonStartActivityForReQuest {
    /**
     * Request codes 1 to 3 are matched in onActivityResult and must stay distinct from
     * REQUEST_INFORMATION.
     */
    private static final int REQUEST_HOME_SCREENING = 1;
    private static final int REQUEST_INVITATION_SCREENING = 2;
    private static final int REQUEST_ISSUED_INVITATION = 3;
    // 编辑资料，个人页按这个请求码刷新
    static final int REQUEST_INFORMATION = 17185;
    // 账号在别处登录
    public boolean isConflict = false;
    // 账号被移除
    private boolean isCurrentAccountRemoved = false;
    private Button[] mTabs;
    private Fragment[] fragments;
    private HomeFragment homeFragment;
    private InvitationFragment invitationFragment;
    private PersonFragment personFragment;
    /**
     * Index into both mTabs and fragments, which share one order: home, invitation, dynamic,
     * person.
     */
    private int currentTabIndex = 0;
    private LocationClient locationClient;
    /**
     * Stays empty until the first location fix arrives; a nearby screening returned before that
     * carries empty coordinates.
     */
    private String latitude = "";
    private String longitude = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabs = new Button[]{(Button) findViewById(R.id.btn_home), (Button) findViewById(R.id.btn_invitation),
                (Button) findViewById(R.id.btn_dynamic), (Button) findViewById(R.id.btn_person)};
        homeFragment = new HomeFragment();
        homeFragment.setToScreening(this);
        invitationFragment = new InvitationFragment();
        invitationFragment.setToScreening(this);
        personFragment = new PersonFragment();
        personFragment.setStartActivityForReQuest(this);
        // The dynamic fragment is created here but is added to the container only when its tab is
        // first chosen.
        fragments = new Fragment[]{homeFragment, invitationFragment, new DynamicFragment(), personFragment};
        // Only the home fragment is added at start; the others are added in onTabClicked.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, homeFragment).commit();
        mTabs[0].setSelected(true);
        initLocation();
    }

    public void onTabClicked(View view) {
        // Any view id not matched below, including the home button, selects tab 0.
        int index = 0;
        switch (view.getId()) {
            case R.id.btn_invitation:
                index = 1;
                break;
            case R.id.btn_dynamic:
                index = 2;
                break;
            case R.id.btn_person:
                index = 3;
                break;
        }
        // Tapping the current tab skips the transaction, though the selected state is still set
        // again.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            // Adding only when not yet added keeps a fragment from being added to the container
            // twice.
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fragment_container, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }
        mTabs[currentTabIndex].setSelected(false);
        mTabs[index].setSelected(true);
        currentTabIndex = index;
    }

    /**
     * 定位一次：存起来给邀约等页面用，并交给首页推荐
     */
    private void initLocation() {
        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");
        option.setOpenGps(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopping on the first callback makes this a one-shot fix.
                locationClient.stop();
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
                SharedInfo.getInstance().saveValue("latitude", latitude);
                SharedInfo.getInstance().saveValue("longitude", longitude);
                homeFragment.setLocation(latitude, longitude);
            }
        });
        locationClient.start();
    }

    @Override
    public void toScreening() {
        // Both screening screens use one route; the "id" extra, 0 here and 1 for invitations,
        // tells it which caller opened it.
        ARouter.getInstance().build("/hnlf/user/homeScreening").withInt("id", 0).navigation(this, REQUEST_HOME_SCREENING);
    }

    @Override
    public void per() {
        // 首页不调用
    }

    @Override
    public void invToScreening() {
        ARouter.getInstance().build("/hnlf/user/homeScreening").withInt("id", 1).navigation(this, REQUEST_INVITATION_SCREENING);
    }

    @Override
    public void invitation(int themeId) {
        // 发布页没有相亲（3），相亲走自己的页面
        if (themeId == 3) {
            ARouter.getInstance().build(RouterUrl.USER_BLIND).navigation(this, REQUEST_ISSUED_INVITATION);
            return;
        }
        ARouter.getInstance().build("/hnlf/user/issuedInvitation").withInt("id", themeId).navigation(this, REQUEST_ISSUED_INVITATION);
    }

    @Override
    public void start() {
        ARouter.getInstance().build("/hnlf/user/information").navigation(this, REQUEST_INFORMATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_HOME_SCREENING:
                Bundle bundle = data.getExtras();
                // 只看附近的人时带上当前位置
                if (bundle.getBoolean("nearly")) {
                    bundle.putString("lat", latitude);
                    bundle.putString("lon", longitude);
                }
                homeFragment.setBundle(bundle);
                break;
            case REQUEST_INVITATION_SCREENING:
                invitationFragment.setBundle(data.getExtras());
                break;
            case REQUEST_ISSUED_INVITATION:
                invitationFragment.refresh();
                break;
            case REQUEST_INFORMATION:
                // Forwarded because this activity, not the fragment, started the request, so the
                // result arrives here.
                personFragment.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops location updates for the case where no fix arrived before the activity closed.
        locationClient.stop();
        super.onDestroy();
    }

    public boolean getCurrentAccountRemoved() {
        return isCurrentAccountRemoved;
    }
}
