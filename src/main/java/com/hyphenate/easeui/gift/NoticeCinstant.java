/*
 * Nine public string constants, each holding exactly its own field name. Code that writes and
 * reads these keys can share one spelling instead of repeating literals.
 */
package com.hyphenate.easeui.gift;

public class NoticeCinstant {
    public static final String noticeId = "noticeId";
    public static final String noticeTheme = "noticeTheme";
    public static final String noticeExtType = "noticeExtType";
    public static final String noticeContent = "noticeContent";
    public static final String noticeSendNiceName = "noticeSendNiceName";
    public static final String noticeRecevideName = "noticeRecevideName";
    public static final String noticeSerialNumber = "noticeSerialNumber";//系统消息唯一标示
    public static final String noticeState = "noticeState";
    public static final String noticeInviteId = "noticeInviteId";
}
