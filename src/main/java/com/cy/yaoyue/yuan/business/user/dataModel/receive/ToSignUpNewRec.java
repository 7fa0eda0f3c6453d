/*
 * Models the themed invitation detail reply as code and msg around one DataBean. DataBean holds
 * the viewer flags oneself and is_apply, the poster in UserBean, the invitation in InviteBean and
 * the applicants in ApplyBean. InviteBean gathers fields for several themes in one shape: images,
 * region, game name, date, a site and a nested ListBean of details. Only ApplyUerBean.status has a
 * setter, and every other member is read-only. Nested objects are never created here, so each is
 * null until filled.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

import java.util.List;

/**
 * 邀约详情：/api/Invite/NewInviteInfo 的返回
 */
public class ToSignUpNewRec {
    /**
     * An unset code reads 0.
     */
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
        // 1 自己发布的
        private int oneself;
        // 3 可报名 / 0 待查看 / 1 已同意 / 2 再考虑
        private String is_apply;
        private UserBean user;
        private InviteBean invite;
        private ApplyBean apply;

        /**
         * Only 1 is documented. An absent field reads 0, which falls outside it.
         */
        public int getOneself() {
            return oneself;
        }

        /**
         * The digit codes are held as text, so compare with equals, for example
         * "3".equals(getIs_apply()). Absent reads null.
         */
        public String getIs_apply() {
            return is_apply;
        }

        public UserBean getUser() {
            return user;
        }

        public InviteBean getInvite() {
            return invite;
        }

        public ApplyBean getApply() {
            return apply;
        }

        public static class UserBean {
            /**
             * Unlike the other reply's poster, this UserBean carries the poster's id as an int,
             * which is 0 when absent.
             */
            private int id;
            private String url;
            private String nickname;
            private int is_vip;
            // 0 女
            private int gender;
            private String age;
            private String username;
            private String distance;

            public int getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }

            public String getNickname() {
                return nickname;
            }

            public int getIs_vip() {
                return is_vip;
            }

            /**
             * An int with 0 documented as 女. The applicant type below holds gender as a String
             * instead, so the same check cannot be reused for both.
             */
            public int getGender() {
                return gender;
            }

            public String getAge() {
                return age;
            }

            public String getUsername() {
                return username;
            }

            public String getDistance() {
                return distance;
            }
        }

        /**
         * Collects the invitation itself. Which of its fields are filled can differ by theme, so
         * any of them may be null.
         */
        public static class InviteBean {
            private int invite_id;
            // 7 旅游 / 8 游戏
            private int theme_id;
            /**
             * Each ImageBean wraps a single url string. The list is null unless filled.
             */
            private List<ImageBean> image;
            private String region;
            private String game_name;
            private String date;
            /**
             * SiteBean pairs a site name with an address, both strings.
             */
            private SiteBean site;
            /**
             * Despite its name, this holds a single ListBean object, not a collection.
             */
            private ListBean list;

            public int getInvite_id() {
                return invite_id;
            }

            /**
             * 7 (旅游) and 8 (游戏) are the documented values. An absent theme reads 0, which matches
             * neither.
             */
            public int getTheme_id() {
                return theme_id;
            }

            public List<ImageBean> getImage() {
                return image;
            }

            public String getRegion() {
                return region;
            }

            public String getGame_name() {
                return game_name;
            }

            public String getDate() {
                return date;
            }

            public SiteBean getSite() {
                return site;
            }

            public ListBean getList() {
                return list;
            }

            public static class ImageBean {
                private String url;

                public String getUrl() {
                    return url;
                }
            }

            public static class SiteBean {
                private String site;
                private String address;

                public String getSite() {
                    return site;
                }

                public String getAddress() {
                    return address;
                }
            }

            /**
             * Holds the detail text for one invitation. Every field is a String or a list of
             * strings, with getters only.
             */
            public static class ListBean {
                private String theme_name;
                /**
                 * gender is a String here, unlike the int on the poster.
                 */
                private String gender;
                private String treat;
                private String shuttle;
                /**
                 * audio_time is kept as text, so a duration must be parsed before use.
                 */
                private String audio_url;
                private String audio_time;
                // 描述、图片地址、数量
                private List<String> gift;
                private String content;
                private String label;
                private String destination;
                private String start_date;
                private String plan_date;
                private String trip_mode;
                private String expense;

                public String getTheme_name() {
                    return theme_name;
                }

                public String getGender() {
                    return gender;
                }

                public String getTreat() {
                    return treat;
                }

                public String getShuttle() {
                    return shuttle;
                }

                public String getAudio_url() {
                    return audio_url;
                }

                public String getAudio_time() {
                    return audio_time;
                }

                /**
                 * Its note says it carries a description, an image address and a quantity, all as
                 * strings, so the quantity must be parsed before counting.
                 */
                public List<String> getGift() {
                    return gift;
                }

                public String getContent() {
                    return content;
                }

                public String getLabel() {
                    return label;
                }

                public String getDestination() {
                    return destination;
                }

                public String getStart_date() {
                    return start_date;
                }

                public String getPlan_date() {
                    return plan_date;
                }

                public String getTrip_mode() {
                    return trip_mode;
                }

                public String getExpense() {
                    return expense;
                }
            }
        }

        /**
         * total and list are separate fields, and nothing here makes total equal list.size().
         */
        public static class ApplyBean {
            private int total;
            /**
             * Its items are ApplyUerBean, which is declared beside ApplyBean inside DataBean
             * rather than inside it.
             */
            private List<ApplyUerBean> list;

            public int getTotal() {
                return total;
            }

            public List<ApplyUerBean> getList() {
                return list;
            }
        }

        /**
         * Holds one applicant with every field as a String, including is_vip and gender. Only
         * status can be written.
         */
        public static class ApplyUerBean {
            private String apply_id;
            private String url;
            private String nickname;
            private String is_vip;
            // 1 男
            private String gender;
            private String age;
            private String city;
            private String area;
            private String username;
            // 0 待查看 / 1 已同意 / 2 再考虑
            private String status;

            public String getApply_id() {
                return apply_id;
            }

            public String getUrl() {
                return url;
            }

            public String getNickname() {
                return nickname;
            }

            public String getIs_vip() {
                return is_vip;
            }

            /**
             * 1 (男) is documented, held as text, so compare with "1".equals(getGender()).
             */
            public String getGender() {
                return gender;
            }

            public String getAge() {
                return age;
            }

            public String getCity() {
                return city;
            }

            public String getArea() {
                return area;
            }

            public String getUsername() {
                return username;
            }

            /**
             * The codes 0 (待查看), 1 (已同意) and 2 (再考虑) are strings, and null means none was given.
             */
            public String getStatus() {
                return status;
            }

            /**
             * Updates the entry in place, so the change shows wherever this list is held. No check
             * restricts the value.
             */
            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
