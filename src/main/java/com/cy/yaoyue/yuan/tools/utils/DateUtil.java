/*
 * Converts between text and epoch milliseconds using the default time zone.
 */
package com.cy.yaoyue.yuan.tools.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与时间戳转换
 */
public class DateUtil {

    /** "yyyy-MM-dd HH:mm:ss" 转毫秒时间戳 */
    public static long dateToStamp(String date) throws ParseException {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe; text that
        // does not match throws ParseException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime();
    }

    /** 毫秒时间戳按 pattern 格式化 */
    public static String stampToDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
