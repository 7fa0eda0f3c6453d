/*
 * Robolectric check of the payment result screen: launched with an id extra of 1, it must show the
 * failure text in tv_result, and tapping btn_confirm must finish the activity.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayResultActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    @Test
    public void failureResultCloses() {
        // setup() runs create, start and resume, so the views exist and are laid out before they
        // are looked up.
        Activity result = Robolectric.buildActivity(PayResultActivity.class, new Intent().putExtra("id", 1)).setup().get();
        assertEquals("支付失败", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());
        result.findViewById(R.id.btn_confirm).performClick();
        assertTrue(result.isFinishing());
    }
}
