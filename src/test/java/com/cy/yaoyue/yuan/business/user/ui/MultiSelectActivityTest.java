package com.cy.yaoyue.yuan.business.user.ui;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.invitation.Backend;

import org.junit.Test;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MultiSelectActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    @Test
    public void atMostThreeLabelsComeBackInTheirOrderAndOneTakenBackLeavesRoom() {
        Backend.signIn(Backend.newUser("多选", 0));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/hnlf/user/multiSelect").withInt("id", 0).navigation(caller, 1);
        MultiSelectActivity page = Backend.next();
        for (String label : new String[]{"经常饮酒", "不会喝酒", "喜欢白酒", "喜欢洋酒"}) {
            Backend.tap(page.getWindow().getDecorView(), label);
        }
        assertEquals("最多选择三项", ShadowToast.getTextOfLatestToast());
        // one taken back leaves room for the refused one
        Backend.tap(page.getWindow().getDecorView(), "经常饮酒");
        Backend.tap(page.getWindow().getDecorView(), "喜欢洋酒");
        Backend.tap(page.getWindow().getDecorView(), "确定");
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("不会喝酒,喜欢白酒,喜欢洋酒", shadowOf(page).getResultIntent().getStringExtra("content"));
    }
}
