package com.cy.yaoyue.ui;

import android.view.View;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    @Test
    public void launcherShowsPhoneCodeAndCodeButton() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.username).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cet_code).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timeButton).getVisibility());
    }
}
