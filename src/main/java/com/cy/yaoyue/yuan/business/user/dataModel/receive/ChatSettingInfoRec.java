/*
 * Models a response whose data holds a list of setting entries. Each entry has a title, switch
 * flags, prompt text, a button label, a total time and a list of selectable levels. A caller walks
 * getData().getInfo() and then each entry's getLevel() list. Every flag is a String, so checks
 * compare against text rather than numbers. No class here has a setter, so nothing in this file
 * can change the objects.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

import java.util.List;

/**
 * 音视频聊天设置：/api/Av/SetAudio 的返回
 */
public class ChatSettingInfoRec {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<InfoBean> info;

        /**
         * Returns the stored list itself, or null when never assigned.
         */
        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {
            private String title;
            // 1 有开关
            private String isOpen;
            // 0 未开启 / 1 已开启
            private String isGetOpen;
            // 1 可开启 / 2 去完善资料 / 3 去认证
            private String openStatus;
            private String cueWords;
            private String button;
            /**
             * Kept as a String, so any sum or comparison of times needs a parse first.
             */
            private String total_time;
            private List<LevelBean> level;

            public String getTitle() {
                return title;
            }

            public String getIsOpen() {
                return isOpen;
            }

            public String getIsGetOpen() {
                return isGetOpen;
            }

            public String getOpenStatus() {
                return openStatus;
            }

            public String getCueWords() {
                return cueWords;
            }

            public String getButton() {
                return button;
            }

            public String getTotal_time() {
                return total_time;
            }

            public List<LevelBean> getLevel() {
                return level;
            }

            /**
             * Each level keeps its flags as Strings and compares them with equals. The int id is
             * the only field that reads 0 rather than null when unset.
             */
            public static class LevelBean {
                private int id;
                private String content;
                private String isRadio;
                private String time;
                private String isChecked;
                private String isTime;

                public int getId() {
                    return id;
                }

                public String getContent() {
                    return content;
                }

                public String getIsRadio() {
                    return isRadio;
                }

                public String getTime() {
                    return time;
                }

                public String getIsChecked() {
                    return isChecked;
                }

                public String getIsTime() {
                    return isTime;
                }
            }
        }
    }
}
