/*
 * Parses the my-comments reply. Each CommentBean pairs one comment's time and text with a summary
 * of the post it was left on: the post's type, media URLs and text. Every class here has getters
 * only, so fields get values only when a reflection-based reader fills them; a plain new instance
 * reads null or 0 throughout.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

import java.util.List;

/**
 * 我的评论：/api/User/GetComment 的返回
 */
public class MyCommentsRec {
    private int code;
    private String msg;
    // 清空评论时带回
    private String time;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CommentBean> comment;

        public List<CommentBean> getComment() {
            return comment;
        }

        public static class CommentBean {
            private int dynamic_id;
            private String img_url;
            private String nickname;
            private String is_vip;
            /**
             * Gender is a String here, unlike the int used in other reply models, so comparisons
             * use String.equals.
             */
            private String gender;
            private String age;
            private String comment_time;
            private String comment_content;
            // 1 图片 / 2 视频 / 其它 文字
            private String dynamic_type;
            /**
             * Media URLs for the post; null when the reply has none, so check before iterating.
             */
            private List<String> dynamic_url;
            private String dynamic_content;

            public int getDynamic_id() {
                return dynamic_id;
            }

            public String getImg_url() {
                return img_url;
            }

            public String getNickname() {
                return nickname;
            }

            public String getIs_vip() {
                return is_vip;
            }

            public String getGender() {
                return gender;
            }

            public String getAge() {
                return age;
            }

            public String getComment_time() {
                return comment_time;
            }

            public String getComment_content() {
                return comment_content;
            }

            public String getDynamic_type() {
                return dynamic_type;
            }

            public List<String> getDynamic_url() {
                return dynamic_url;
            }

            public String getDynamic_content() {
                return dynamic_content;
            }
        }
    }
}
