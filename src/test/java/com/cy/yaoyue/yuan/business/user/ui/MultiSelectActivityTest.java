/*
 * Tests the multi-select page. Each test opens the page by route for a result as a signed-in
 * backend user, taps labels by their visible text, presses "确定" and reads the comma-joined
 * "content" extra from the result intent. The first test checks the three-label cap: the fourth
 * pick is refused with the toast "最多选择三项", and taking one label back makes room for the refused
 * one. The second test checks that text typed into the edit box stays at the head of the result
 * while labels are tapped on and off.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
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
        // A bare Activity acts as the caller, because navigation with request code 1 starts the
        // page for a result, and the result code and intent are read from the page afterwards.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/hnlf/user/multiSelect").withInt("id", 0).navigation(caller, 1);
        MultiSelectActivity page = Backend.next();
        // There are four taps against a cap of three, so only "喜欢洋酒" is turned away and the toast
        // checked below is the latest one.
        for (String label : new String[]{"经常饮酒", "不会喝酒", "喜欢白酒", "喜欢洋酒"}) {
            Backend.tap(page.getWindow().getDecorView(), label);
        }
        assertEquals("最多选择三项", ShadowToast.getTextOfLatestToast());
        // one taken back leaves room for the refused one
        Backend.tap(page.getWindow().getDecorView(), "经常饮酒");
        // The refused label is tapped again after "经常饮酒" is freed. The expected "不会喝酒,喜欢白酒,喜欢洋酒"
        // keeps the two labels that were not taken back, followed by the new one.
        Backend.tap(page.getWindow().getDecorView(), "喜欢洋酒");
        Backend.tap(page.getWindow().getDecorView(), "确定");
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("不会喝酒,喜欢白酒,喜欢洋酒", shadowOf(page).getResultIntent().getStringExtra("content"));
    }

    @Test
    public void placesTypedInTheBoxStayWhenLabelsAreTappedOnAndOff() {
        Backend.signIn(Backend.newUser("多选", 0));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // With id 2 the page offers a different label set, which includes the places used below.
        ARouter.getInstance().build("/hnlf/user/multiSelect").withInt("id", 2).navigation(caller, 1);
        MultiSelectActivity page = Backend.next();
        ((EditText) page.findViewById(R.id.edt_content)).setText("西藏");
        // "拉萨" is tapped twice, so it ends unselected. The expected "西藏,三亚" puts the typed "西藏"
        // first, followed by the one label still selected.
        for (String label : new String[]{"拉萨", "三亚", "拉萨"}) {
            Backend.tap(page.getWindow().getDecorView(), label);
        }
        Backend.tap(page.getWindow().getDecorView(), "确定");
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("西藏,三亚", shadowOf(page).getResultIntent().getStringExtra("content"));
    }
}
