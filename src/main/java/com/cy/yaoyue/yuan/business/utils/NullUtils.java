/*
 * Static helpers that turn null into a default: getDefault gives "" or zero, getNull gives "" or
 * the number's text, and isNull treats blank, "null" or numeric-zero strings as empty.
 */
package com.cy.yaoyue.yuan.business.utils;

import com.cy.yaoyue.yuan.tools.utils.TextUtil;

import java.util.regex.Pattern;

public class NullUtils {
    public static String getDefault(String object) {
        // String.valueOf yields "null" for a null reference, so both null and the literal text
        // "null" return "".
        return String.valueOf(object).equals("null") ? "" : object;
    }

    public static Integer getDefault(Integer object) {
        return String.valueOf(object).equals("null") ? Integer.valueOf(0) : object;
    }

    public static Double getDefault(Double object) {
        return String.valueOf(object).equals("null") ? Double.valueOf(0.0) : object;
    }

    public static Long getDefault(Long object) {
        return String.valueOf(object).equals("null") ? Long.valueOf(0L) : object;
    }

    public static String getNull(Double object) {
        if (String.valueOf(object).equals("null"))
            return "";
        // Example: 2.5 returns "2.5", while null returns "".
        return object + "";
    }

    public static String getNull(Integer object) {
        if (String.valueOf(object).equals("null"))
            return "";
        return object + "";
    }

    public static String getNull(Long object) {
        if (String.valueOf(object).equals("null"))
            return "";
        return object + "";
    }


    /**
     * Example: "0.00" matches isNumeric and parses to 0, so it counts as null, whereas "1" does
     * not.
     */
    public static boolean isNull(String value) {
        return TextUtil.isEmpty(value) || value.equals("") || value.equals("null")
                || isNumeric(value) && Double.valueOf(value) == 0;
    }

    /**
     * 正则表达式：验证浮点数
     */
    public static boolean isNumeric(String str) {
        // Accepts an optional minus sign, digits and an optional fraction, so "-1.5" matches while
        // "+1", ".5" and "1." do not.
        Pattern pattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
        return pattern.matcher(str).matches();
    }
}
