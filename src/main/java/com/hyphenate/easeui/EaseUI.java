/*
 * Holds process-wide settings for the chat UI in an eagerly created single instance. Its one
 * setting is a provider of big-emoji info, which this class never assigns.
 */
package com.hyphenate.easeui;

import com.hyphenate.easeui.domain.EaseEmojicon;

/**
 * EaseUI 的全局设置：大表情的信息来源（本应用没有表情包，没有设置时为 null）
 */
public class EaseUI {
    private static final EaseUI instance = new EaseUI();
    private EaseEmojiconInfoProvider emojiconInfoProvider;

    public interface EaseEmojiconInfoProvider {
        EaseEmojicon getEmojiconInfo(String emojiconIdentityCode);
    }

    public static EaseUI getInstance() {
        return instance;
    }

    public EaseEmojiconInfoProvider getEmojiconInfoProvider() {
        return emojiconInfoProvider;
    }
}
