/*
 * Screen reached through the router that collects two Int extras. Its submit handler opens the
 * MyGift route and closes itself.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.umeng.analytics.MobclickAgent;

@Route(path = "/hnlf/user/AdditionalGift", extras = 1)
public class AdditionalGiftActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_additional_gift);
    }

    /**
     * Filled by the generated injector from extra "position". The name of the extra differs from
     * the field name.
     */
    @Autowired(name = "position")
    int inviteId;
    @Autowired(name = "id")
    int id;

    public void submit(View view) {
        // Forwards inviteId under the same "position" key it arrived with. It sends a fixed id of
        // 1, whatever value the id field holds.
        ARouter.getInstance().build("/hnlf/user/MyGift")
                .withInt("id", 1)
                .withInt("position", inviteId)
                .navigation();
        // The activity finishes right after navigation is requested, so it is not kept on the back
        // stack behind the gift screen.
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getCanonicalName());
    }
}
