/*
 * Models a response whose data holds one info block with three verification parts: card, person
 * and deo. Each part has a status String and a url String. Callers go through getData().getInfo()
 * to getCard(), getPerson() or getDeo(). Any link in that chain can be null, so each step needs a
 * check. Statuses are Strings, so matching them uses equals.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

/**
 * 认证状态：/api/User/GetApprove 的返回
 */
public class GetAppoveRec {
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
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {
            private CardBean card;
            private PersonBean person;
            /**
             * Null when never assigned, like card and person, so each part is checked on its own.
             */
            private DeoBean deo;

            public CardBean getCard() {
                return card;
            }

            public PersonBean getPerson() {
                return person;
            }

            public DeoBean getDeo() {
                return deo;
            }

            public static class CardBean {
                // 0 审核中 / 1 已通过 / 2 未认证
                private String is_approve;
                // 正面,手持
                private String url;

                public String getIs_approve() {
                    return is_approve;
                }

                public String getUrl() {
                    return url;
                }
            }

            public static class PersonBean {
                private String is_approve;
                private String url;

                public String getIs_approve() {
                    return is_approve;
                }

                public String getUrl() {
                    return url;
                }
            }

            public static class DeoBean {
                private String is_approve;
                // 封面,视频
                private String url;

                public String getIs_approve() {
                    return is_approve;
                }

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
