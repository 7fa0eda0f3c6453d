/*
 * Converts dp to pixels using the screen density; at density 3, 1 dp becomes 3 px.
 */
package com.cy.yaoyue.yuan.business.selectimage.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 设备相关换算
 */
public class TDevice {

    public static float dipToPx(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
