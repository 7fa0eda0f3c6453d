/*
 * Blank-text test; whitespace counts as empty, and "null" must match exactly, untrimmed and
 * case-sensitive.
 */
package com.cy.yaoyue.yuan.tools.utils;

public class TextUtil {

    /** null、空串或 "null" 都算空 */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }
}
