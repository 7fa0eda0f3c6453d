/*
 * Models the personal-profile reply as code and msg around a DataBean of six independent parts: a
 * photo list, the approve verification states, the stat gift list, a label list, an invite list
 * and the user's basic details. Each part is null until filled, so a screen reading several parts
 * must check each one on its own. PhotoBean, StatBean.ListBean and InviteBean have setters. All
 * other types are read-only.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

import java.util.List;

/**
 * 用户资料：/api/User/PersonalData 的返回
 */
public class UserDataRec {
    private int code;
    private String msg;
    /**
     * Null unless filled, so getData() must be checked before any part is read.
     */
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
        /**
         * Each PhotoBean pairs an int id, 0 when absent, with a url string.
         */
        private List<PhotoBean> photo;
        private ApproveBean approve;
        private StatBean stat;
        private List<LabelBean> label;
        private List<InviteBean> invite;
        private UserBean user;

        public List<PhotoBean> getPhoto() {
            return photo;
        }

        public ApproveBean getApprove() {
            return approve;
        }

        public StatBean getStat() {
            return stat;
        }

        public List<LabelBean> getLabel() {
            return label;
        }

        public List<InviteBean> getInvite() {
            return invite;
        }

        public UserBean getUser() {
            return user;
        }

        /**
         * Both fields are settable, so a photo entry can be changed in place.
         */
        public static class PhotoBean {
            private int id;
            private String url;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Groups three verification states that each carry an int is_approve, which reads 0 when
         * absent. CardBean has no url, unlike the other two.
         */
        public static class ApproveBean {
            private DeoBean deo;
            private CardBean card;
            private PersonBean person;

            public DeoBean getDeo() {
                return deo;
            }

            public CardBean getCard() {
                return card;
            }

            public PersonBean getPerson() {
                return person;
            }

            public static class DeoBean {
                // 1 已认证
                private int is_approve;
                // 封面,视频
                private String url;

                /**
                 * 1 is documented as 已认证, and any other value, including an absent 0, falls
                 * outside that case.
                 */
                public int getIs_approve() {
                    return is_approve;
                }

                /**
                 * Its note lists a cover and a video for this one string, and nothing here splits
                 * them apart.
                 */
                public String getUrl() {
                    return url;
                }
            }

            public static class CardBean {
                private int is_approve;

                public int getIs_approve() {
                    return is_approve;
                }
            }

            public static class PersonBean {
                /**
                 * No value is documented for this is_approve, so do not assume it follows
                 * DeoBean's 1.
                 */
                private int is_approve;
                private String url;

                public int getIs_approve() {
                    return is_approve;
                }

                public String getUrl() {
                    return url;
                }
            }
        }

        /**
         * Wraps the gift list in one more object, so getStat().getList() needs two null checks.
         */
        public static class StatBean {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            /**
             * gift_id and gift_num are ints, so missing ones read 0. A count of 0 therefore also
             * appears when the count was not sent.
             */
            public static class ListBean {
                private int gift_id;
                private String gift_name;
                private int gift_num;
                private String url;

                public int getGift_id() {
                    return gift_id;
                }

                public void setGift_id(int gift_id) {
                    this.gift_id = gift_id;
                }

                public String getGift_name() {
                    return gift_name;
                }

                public void setGift_name(String gift_name) {
                    this.gift_name = gift_name;
                }

                public int getGift_num() {
                    return gift_num;
                }

                public void setGift_num(int gift_num) {
                    this.gift_num = gift_num;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }

        /**
         * Pairs one parent_name with a list of level strings. The list is null when absent.
         */
        public static class LabelBean {
            private String parent_name;
            private List<String> level;

            public String getParent_name() {
                return parent_name;
            }

            public List<String> getLevel() {
                return level;
            }
        }

        /**
         * Has setters so entries can be edited. Both ids are ints that read 0 when absent.
         */
        public static class InviteBean {
            private int invite_id;
            private int theme_id;
            private String content;

            public int getInvite_id() {
                return invite_id;
            }

            public void setInvite_id(int invite_id) {
                this.invite_id = invite_id;
            }

            public int getTheme_id() {
                return theme_id;
            }

            public void setTheme_id(int theme_id) {
                this.theme_id = theme_id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        /**
         * Every field, including stature, weight and income, is a String, so numeric use needs
         * parsing. province, city and area are held separately.
         */
        public static class UserBean {
            private String stature;
            private String weight;
            private String income;
            private String schooling;
            private String province;
            private String city;
            private String area;

            public String getStature() {
                return stature;
            }

            public String getWeight() {
                return weight;
            }

            public String getIncome() {
                return income;
            }

            public String getSchooling() {
                return schooling;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getArea() {
                return area;
            }
        }
    }
}
