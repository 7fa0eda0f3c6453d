/*
 * Validates phone number text against one precompiled pattern.
 */
package com.cy.yaoyue.yuan.tools.utils;

import java.util.regex.Pattern;

public class RegularUtil {
    /** 中国大陆 11 位手机号 */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhone(String phone) {
        // Null is rejected; otherwise the text must be a 1, a digit from 3 to 9, then nine digits,
        // so a +86 prefix or spaces fail.
        return phone != null && PHONE.matcher(phone).matches();
    }
}
