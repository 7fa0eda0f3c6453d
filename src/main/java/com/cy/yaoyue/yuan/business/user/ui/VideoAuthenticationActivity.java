/*
 * Shows one of five prompt panels, chosen by the routed int id, on the route
 * /hnlf/user/VideoAuthentication. onCreate sets the layout, and initView wires the back button and
 * makes the matching panel visible. The submit methods send the user to the VIP purchase route or
 * to the confirmed route and then close this screen, and page start and end are reported to
 * MobclickAgent on resume and pause.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.umeng.analytics.MobclickAgent;

@Route(path = "/hnlf/user/VideoAuthentication", extras = 1)
public class VideoAuthenticationActivity extends BaseActivity {

    /**
     * Set from the "id" intent extra by the matching Autowired injector; values 0 to 4 select a
     * panel.
     */
    @Autowired(name = "id")
    int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_authentication);

        initView();
    }

    private void initView() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayout layout1 = findViewById(R.id.layout_1);
        LinearLayout layout2 = findViewById(R.id.layout_2);
        LinearLayout layout3 = findViewById(R.id.layout_3);
        LinearLayout layout4 = findViewById(R.id.layout_4);
        LinearLayout layout5 = findViewById(R.id.layout_5);

        // Exactly one panel becomes visible for ids 0 to 4, e.g. id 2 shows layout_3; any other
        // value shows none, so each panel keeps its visibility from the layout.
        if (id == 0) {
            layout1.setVisibility(View.VISIBLE);
        } else if (id == 1) {
            layout2.setVisibility(View.VISIBLE);
        } else if (id == 2) {
            layout3.setVisibility(View.VISIBLE);
        } else if (id == 3) {
            layout4.setVisibility(View.VISIBLE);
        } else if (id == 4) {
            layout5.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 去购买VIP 1
     *
     * @param v
     */
    public void submit1(View v) {
        ARouter.getInstance().build("/hnlf/user/buyVip").navigation();
        finish();
    }

    /**
     * 去购买VIP 2
     *
     * @param v
     */
    public void submit2(View v) {
        ARouter.getInstance().build("/hnlf/user/buyVip").navigation();
        finish();
    }

    /**
     * 视频认证
     *
     * @param v
     */
    public void submit3(View v) {
        // Opens the confirmed route with id 0, records the "confirmed" analytics event, then
        // closes this screen.
        ARouter.getInstance().build("/hnlf/user/confirmed").withInt("id", 0).navigation();
        MobclickAgent.onEvent(this, "confirmed");
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so each visible period is recorded under the class's
        // canonical name.
        MobclickAgent.onPageStart(this.getClass().getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getCanonicalName());
    }
}
