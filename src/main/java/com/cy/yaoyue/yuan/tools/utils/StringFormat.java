/*
 * Number-to-text helpers for trimming decimals, rounding and showing kilometres.
 */
package com.cy.yaoyue.yuan.tools.utils;

import java.text.DecimalFormat;

/**
 * 数字文本格式化
 */
public class StringFormat {

    /** 去掉小数末尾的 0 和小数点：10.00 → 10，10.50 → 10.5 */
    public static String subZeroAndDot(String s) {
        if (s != null && s.indexOf(".") > 0) {
            // Removes every trailing zero; the dot check keeps "100" intact, and ".50" is skipped
            // because its dot is at index 0.
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    /** 取整 */
    public static String intFormat(double d) {
        // DecimalFormat rounds half-even: 2.5 gives "2" and 3.5 gives "4"; the km format rounds
        // the same way.
        return new DecimalFormat("0").format(d);
    }

    /** 米转千米，保留一位小数：1500 → 1.5km */
    public static String doubleFormatForK(double d) {
        return new DecimalFormat("0.0").format(d / 1000) + "km";
    }
}
