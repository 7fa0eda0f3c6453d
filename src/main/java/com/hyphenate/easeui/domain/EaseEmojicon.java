/*
 * A big emoji, given as either a local drawable resource id or an image path.
 */
package com.hyphenate.easeui.domain;

/**
 * 大表情：本地资源图或图片地址
 */
public class EaseEmojicon {
    private int bigIcon;
    private String bigIconPath;

    public int getBigIcon() {
        return bigIcon;
    }

    public String getBigIconPath() {
        return bigIconPath;
    }
}
