/*
 * Lets a new user choose a gender before filling in the profile. Tapping either row checks its
 * radio button and opens the profile route, with code 1 for the man row or 0 for the woman row.
 * The screen registers with EventBus in onCreate and unregisters in onDestroy, and it finishes
 * when the profile screen posts a PerfectInfoResult with status 1. Leaving through the hardware
 * back key or the back image asks for confirmation, and confirming signs the user out.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.eventbusresult.PerfectInfoResult;
import com.cy.yaoyue.yuan.views.custom.AlertDialogCustomUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/hnlf/user/perfectInformationGender", extras = 1)
public class PerferctInformationGenderActivity extends BaseActivity {

    /**
     * The row layouts act as the click targets, and the radio buttons only show which row was
     * picked last.
     */
    LinearLayout llMan;
    LinearLayout llWoman;
    RadioButton rbMan;
    RadioButton rbWoman;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perferct_information_gender);
        setViews();
        setListeners();
        EventBus.getDefault().register(this);
    }


    private void setViews() {
        llMan = (LinearLayout) findViewById(R.id.llMan);
        llWoman = (LinearLayout) findViewById(R.id.llWoman);
        rbMan = (RadioButton) findViewById(R.id.rbMan);
        rbWoman = (RadioButton) findViewById(R.id.rbWoman);
    }

    private void setListeners() {
        llMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbMan.setChecked(true);
                rbWoman.setChecked(false);
                // This screen stays open underneath the profile screen, so the user can come back
                // and pick again.
                ARouter.getInstance().build("/hnlf/user/perfectInformation").withInt("code", 1).navigation();
            }
        });

        llWoman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbMan.setChecked(false);
                rbWoman.setChecked(true);
                ARouter.getInstance().build("/hnlf/user/perfectInformation").withInt("code", 0).navigation();
            }
        });
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back image reuses the confirmation flow instead of finishing directly.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes this screen by itself.
        String title = "";
        String content = "好不容易填写了这么多资料，您确定要现在离开我吗？";
        final String[] items = new String[]{"再想想", "残忍离开"};
        AlertDialogCustomUtil.showDialog(PerferctInformationGenderActivity.this, title, content, items[0], items[1],
                new AlertDialogCustomUtil.ItemClickListener() {
                    @Override
                    public void clickListener(int position) {
                        // Position 1 is the second button, which signs the user out; position 0
                        // does nothing here.
                        if (position == 1) {
                            UserLogic.signOut(PerferctInformationGenderActivity.this);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate, so a destroyed screen no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so finish is called there; any other status, or a null result,
     * leaves the screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 50)
    public void onEvent(PerfectInfoResult result) {
        if (result != null && result.getStatus() == 1) {
            finish();
        }
    }
}
