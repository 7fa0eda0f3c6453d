/*
 * Reports whether location is on, counting either the GPS or the network provider; a missing
 * location service counts as off.
 */
package com.cy.yaoyue.util;

import android.content.Context;
import android.location.LocationManager;

/**
 * 定位开关
 */
public class GpsUtil {

    /** GPS 或网络定位任一打开即为打开 */
    public static boolean isOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
