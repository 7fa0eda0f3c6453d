/*
 * Drives the web view screen with a place intent and checks both directions. The extras it starts
 * with reach the loaded page and the address label. The submit button then returns the same place
 * as an OK result, under different extra keys. Each test runs under the ARouterReset rule.
 */
package com.cy.yaoyue.yuan.business.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.cy.yaoyue.person.Me.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    @Test
    public void aPlacePageReturnsThePlaceChosen() {
        // These extras are the screen's only inputs: "path" fills the address label, "url" is the
        // page that gets loaded, and "content" comes back later as the returned name.
        Intent place = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("path", "南山区科技园1号").putExtra("lat", 22.54).putExtra("lon", 113.95)
                .putExtra("content", "海岸餐厅").putExtra("url", "http://app.example/net/place");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, place).setup().get();
        // Under Robolectric the WebView loads nothing, so the shadow's last loaded URL is what
        // proves the "url" extra reached the view.
        assertEquals("http://app.example/net/place", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("南山区科技园1号", text(page, R.id.tv_address));

        page.findViewById(R.id.btn_submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The result renames two keys: "content" returns as "name" and "path" as
        // "detailedAddress", while "lat" and "lon" keep their names.
        Bundle chosen = shadowOf(page).getResultIntent().getExtras();
        assertEquals("海岸餐厅", chosen.getString("name"));
        // A delta of 0 requires the exact doubles, which pass through both intents unchanged.
        assertEquals(22.54, chosen.getDouble("lat"), 0);
        assertEquals(113.95, chosen.getDouble("lon"), 0);
        assertEquals("南山区科技园1号", chosen.getString("detailedAddress"));
    }
}
