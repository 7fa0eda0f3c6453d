/*
 * Read-only model of the video-info response. DataBean has three parts: praise (whether the caller
 * has liked the video, plus the like count), views (the view count) and the per-minute gold price.
 * Every value is a String and must be parsed before numeric use.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

/**
 * 视频资料：/api/User/DeoInfo 的返回
 */
public class VideoInfoRec {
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
        private PraiseBean praise;
        private ViewsBean views;
        // 每分钟金币
        private String gold;

        public PraiseBean getPraise() {
            return praise;
        }

        public ViewsBean getViews() {
            return views;
        }

        public String getGold() {
            return gold;
        }

        public static class PraiseBean {
            // 1 已点赞
            private String isPraise;
            /**
             * The count is a String; after a local like, the shown number must be parsed, changed
             * and written back.
             */
            private String totalNum;

            public String getIsPraise() {
                return isPraise;
            }

            public String getTotalNum() {
                return totalNum;
            }
        }

        public static class ViewsBean {
            private String totalNum;

            public String getTotalNum() {
                return totalNum;
            }
        }
    }
}
