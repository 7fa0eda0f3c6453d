/*
 * Holds only option label arrays and no conversion logic, so position is the only link between a
 * label and whatever a caller maps it to; reordering entries changes that mapping.
 */
package com.cy.yaoyue.yuan.business.video;

/**
 * 录制参数的可选项（认证视频页的下拉框用）
 */
public class RecordSettings {
    public static final String[] PREVIEW_SIZE_RATIO_TIPS_ARRAY = {"4:3", "16:9"};
    public static final String[] PREVIEW_SIZE_LEVEL_TIPS_ARRAY = {"240P", "360P", "480P", "720P", "960P", "1080P"};
    public static final String[] ENCODING_MODE_LEVEL_TIPS_ARRAY = {"硬编", "软编"};
    public static final String[] ENCODING_SIZE_LEVEL_TIPS_ARRAY = {"240x240", "320x240", "352x352", "640x352",
            "360x360", "480x360", "640x360", "480x480", "640x480", "848x480", "1280x720"};
    public static final String[] ENCODING_BITRATE_LEVEL_TIPS_ARRAY = {"500Kbps", "800Kbps", "1000Kbps", "1200Kbps",
            "1600Kbps", "2000Kbps"};
    public static final String[] AUDIO_CHANNEL_NUM_TIPS_ARRAY = {"单声道", "双声道"};
}
