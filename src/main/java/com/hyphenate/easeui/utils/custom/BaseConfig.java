/*
 * Global mutable switches read at runtime; BAIDU_AUDIT gates BaiduAuditTextUtil.checkText.
 */
package com.hyphenate.easeui.utils.custom;

public class BaseConfig {
   public static boolean BAIDU_AUDIT=false;//百度文字审核用到
   public static boolean IS_USER_ONLINE_POLLING=true;//是否开启 在线用户是否轮询
   public static boolean IS_VIDEO_CHAT=true;//是否开启视频聊天
}
