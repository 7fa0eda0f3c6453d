/*
 * Flags text containing characters outside the Basic Multilingual Plane or in U+2600 to U+27BF.
 */
package com.cy.yaoyue.yuan.tools.utils;

/**
 * 表情符号检查
 */
public class EmojiUtil {

    /** 含有表情（代理对或符号区字符）返回 true */
    public static boolean isExistEmoji(String source) {
        if (source == null) {
            return false;
        }
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            // Any surrogate half matches, so every supplementary character is caught at its first
            // char.
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) {
                return true;
            }
        }
        return false;
    }
}
