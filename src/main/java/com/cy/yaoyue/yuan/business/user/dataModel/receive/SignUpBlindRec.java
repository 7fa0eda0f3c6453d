/*
 * Models the blind-date invitation detail reply as code and msg around one DataBean. DataBean
 * joins two flags (oneself, is_apply) with three parts: the poster in UserBean, the profile in
 * InviteBean and the applicants in ApplyBean. None of the nested objects is created here, so each
 * stays null until filled, and a reader should check it before reaching into it. Only the
 * ApplyBean.ListBean items have setters, so one applicant entry, for example its status, can be
 * changed in place. Everything else is read-only.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

import java.util.List;

/**
 * 相亲邀约详情：/api/Invite/NewInviteInfo 的返回
 */
public class SignUpBlindRec {
    /**
     * An unset code reads 0, just like a code of 0 that was actually sent.
     */
    private int code;
    private String msg;
    /**
     * Stays null unless filled, so getData().getUser() needs getData() checked first.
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

    /**
     * Groups the viewer's flags with the poster, the profile and the applicant list. Its fields
     * are independent, so any one of user, invite or apply can be null while the others are set.
     */
    public static class DataBean {
        // 1 自己发布的
        private int oneself;
        // 3 可报名 / 0 待查看 / 1 已同意 / 2 再考虑
        private String is_apply;
        /**
         * Each of these three references is null when its part is absent from the reply.
         */
        private UserBean user;
        private InviteBean invite;
        private ApplyBean apply;

        /**
         * Only 1 is documented for oneself. Any other value, including the 0 that an absent field
         * leaves, falls outside the documented case.
         */
        public int getOneself() {
            return oneself;
        }

        /**
         * The codes are digits but are held as a String, so a check must compare text, for example
         * "3".equals(getIs_apply()). An absent value is null rather than "0", so it is never
         * confused with 0, 待查看.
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

        /**
         * Describes the poster, with every member readable only through getters.
         */
        public static class UserBean {
            private String url;
            private String nickname;
            /**
             * An int here, so a missing is_vip reads 0.
             */
            private int is_vip;
            // 0 女
            private int gender;
            private String username;
            /**
             * Kept as text, so distance comparisons need parsing first.
             */
            private String distance;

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
             * Only 0, 女, is documented. An absent gender also reads 0 and so looks like 女.
             */
            public int getGender() {
                return gender;
            }

            public String getUsername() {
                return username;
            }

            public String getDistance() {
                return distance;
            }
        }

        /**
         * Holds the poster's profile. Apart from the two ids, every attribute is a String with no
         * conversion, so number-like entries such as stature, weight, income or house_worth must
         * be parsed before arithmetic. A missing entry is null, not an empty string.
         */
        public static class InviteBean {
            /**
             * Both ids are ints, so an absent id reads 0 rather than null. Treat 0 carefully if it
             * can stand for a real id.
             */
            private int invite_id;
            private int theme_id;
            private String theme_name;
            private String avatar;
            private String send_word;
            private String stature;
            private String is_married;
            private String is_parents_alive;
            private String is_only_child;
            private String family;
            /**
             * Used by the name it has. Its getter returns it untouched.
             */
            private String kokkedal;
            private String weight;
            private String income;
            private String schooling;
            private String love_story;
            private String is_marriage;
            private String is_children;
            private String drink;
            private String health_appraise;
            private String zodiac;
            private String constellation;
            private String blood_type;
            private String ethnic;
            private String religion;
            private String g_spe;
            private String driving;
            private String smoking;
            private String nature;
            private String is_heredity;
            private String exercise;
            private String exp_travel;
            private String hob_int;
            private String house_worth;
            /**
             * A String like the rest, so a ratio must be parsed before it is compared or computed.
             */
            private String loans_ratio;
            private String is_hor_marr;
            private String car;
            /**
             * The fields from per_ass to wei have no meaning fixed in this class. Their getters
             * below return them unchanged.
             */
            private String per_ass;
            private String cen;
            private String inc;
            private String edu;
            private String his;
            private String hou;
            private String wwc;
            private String cz;
            private String sta;
            private String wei;

            /**
             * Returns the stored id, which is 0 when the field was absent.
             */
            public int getInvite_id() {
                return invite_id;
            }

            public int getTheme_id() {
                return theme_id;
            }

            /**
             * theme_name is separate from theme_id, and nothing here checks that the two agree.
             */
            public String getTheme_name() {
                return theme_name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getSend_word() {
                return send_word;
            }

            public String getStature() {
                return stature;
            }

            public String getIs_married() {
                return is_married;
            }

            public String getIs_parents_alive() {
                return is_parents_alive;
            }

            public String getIs_only_child() {
                return is_only_child;
            }

            public String getFamily() {
                return family;
            }

            public String getKokkedal() {
                return kokkedal;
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

            public String getLove_story() {
                return love_story;
            }

            public String getIs_marriage() {
                return is_marriage;
            }

            public String getIs_children() {
                return is_children;
            }

            public String getDrink() {
                return drink;
            }

            public String getHealth_appraise() {
                return health_appraise;
            }

            public String getZodiac() {
                return zodiac;
            }

            public String getConstellation() {
                return constellation;
            }

            public String getBlood_type() {
                return blood_type;
            }

            public String getEthnic() {
                return ethnic;
            }

            public String getReligion() {
                return religion;
            }

            public String getG_spe() {
                return g_spe;
            }

            public String getDriving() {
                return driving;
            }

            public String getSmoking() {
                return smoking;
            }

            public String getNature() {
                return nature;
            }

            public String getIs_heredity() {
                return is_heredity;
            }

            public String getExercise() {
                return exercise;
            }

            public String getExp_travel() {
                return exp_travel;
            }

            public String getHob_int() {
                return hob_int;
            }

            public String getHouse_worth() {
                return house_worth;
            }

            public String getLoans_ratio() {
                return loans_ratio;
            }

            public String getIs_hor_marr() {
                return is_hor_marr;
            }

            public String getCar() {
                return car;
            }

            public String getPer_ass() {
                return per_ass;
            }

            public String getCen() {
                return cen;
            }

            public String getInc() {
                return inc;
            }

            public String getEdu() {
                return edu;
            }

            public String getHis() {
                return his;
            }

            public String getHou() {
                return hou;
            }

            public String getWwc() {
                return wwc;
            }

            public String getCz() {
                return cz;
            }

            public String getSta() {
                return sta;
            }

            public String getWei() {
                return wei;
            }
        }

        /**
         * Holds the applicant count and the applicant list as separate fields. Nothing here ties
         * total to list.size(), so a screen showing a count has to choose which one to trust.
         */
        public static class ApplyBean {
            private int total;
            private List<ListBean> list;

            public int getTotal() {
                return total;
            }

            /**
             * Returns the stored list itself, so changes made through the item setters are seen by
             * every holder of this reply.
             */
            public List<ListBean> getList() {
                return list;
            }

            /**
             * The only part of this reply with setters, so an applicant entry can be updated in
             * place.
             */
            public static class ListBean {
                /**
                 * user_id is an int while apply_id is a String, so lookups by apply_id compare
                 * text.
                 */
                private int user_id;
                private String apply_id;
                private String url;
                private String nickname;
                // 0 女
                private int gender;
                /**
                 * Age is held as text, so any age filter needs parsing.
                 */
                private String age;
                private String city;
                private String area;
                // 0 待查看 / 1 已同意 / 2 再考虑
                private String status;
                private String username;

                public int getUser_id() {
                    return user_id;
                }

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
                }

                public String getApply_id() {
                    return apply_id;
                }

                public void setApply_id(String apply_id) {
                    this.apply_id = apply_id;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                /**
                 * Only 0, 女, is documented. A missing gender also reads 0.
                 */
                public int getGender() {
                    return gender;
                }

                public void setGender(int gender) {
                    this.gender = gender;
                }

                public String getAge() {
                    return age;
                }

                public void setAge(String age) {
                    this.age = age;
                }

                public String getCity() {
                    return city;
                }

                public void setCity(String city) {
                    this.city = city;
                }

                public String getArea() {
                    return area;
                }

                public void setArea(String area) {
                    this.area = area;
                }

                /**
                 * The codes 0 (待查看), 1 (已同意) and 2 (再考虑) are strings, so compare with equals, not
                 * ==. Null means no status was given.
                 */
                public String getStatus() {
                    return status;
                }

                /**
                 * Writes straight into the list item. No check limits the value to the documented
                 * codes.
                 */
                public void setStatus(String status) {
                    this.status = status;
                }

                public String getUsername() {
                    return username;
                }

                public void setUsername(String username) {
                    this.username = username;
                }
            }
        }
    }
}
