package com.cy.yaoyue.yuan.business.common;

import android.os.Environment;

/**
 * 公共参数
 */
public class BaseParams {

    /** 应用在外部存储上的根目录（更新包、语音、图片） */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yaoyue";

    /** 一键打招呼的问候语，随机取一条 */
    public static final String[] GREET_STR = {
            "你好呀，很高兴认识你~",
            "嗨，在干嘛呢？",
            "你好，可以交个朋友吗？",
            "看了你的资料，感觉我们挺聊得来的",
            "今天天气不错，一起出去走走吧",
            "晚上好，有空聊聊天吗？"
    };

    /** 运动邀约可选项目 */
    public static final String[] SPORT_PROJECT = {"跑步", "健身", "游泳", "篮球", "足球", "羽毛球", "乒乓球", "网球", "骑行", "爬山", "瑜伽"};

    /** 游戏邀约可选项目 */
    public static final String[] GAME_PROJECT = {"手游开黑", "网游", "单机", "桌游", "狼人杀", "剧本杀", "棋牌", "电玩城"};

    /** 自定义游戏可选标签 */
    public static final String[] CUSTOM_GAME_LABEL = {"开黑", "上分", "娱乐局", "带新手", "陪玩", "组队"};
}
