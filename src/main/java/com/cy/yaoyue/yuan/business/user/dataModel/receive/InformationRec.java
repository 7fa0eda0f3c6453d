/*
 * Models a response whose data is a list of profile entries. Each entry has an avatar url, name,
 * age, gender, place, body figures, schooling, income, mobile, bio and a list of labels. Callers
 * take entries from getData() and read each one's getUserLabel(). Every member is read-only, and
 * gender is the only int, so it reads 0 when unset.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

import java.util.List;

/**
 * 编辑资料：GET /api/User/profile 的返回
 */
public class InformationRec {
    private int code;
    private String msg;
    /**
     * A list rather than a single object, so a caller wanting one profile must index into it and
     * handle an empty or null list.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String url;
        private String nickname;
        private String age;
        // 1 男
        private int gender;
        private String province;
        private String city;
        private String area;
        private String stature;
        private String weight;
        private String schooling;
        private String income;
        private String mobile;
        private String bio;
        private List<UserLabelBean> userLabel;

        public String getUrl() {
            return url;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAge() {
            return age;
        }

        public int getGender() {
            return gender;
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

        public String getStature() {
            return stature;
        }

        public String getWeight() {
            return weight;
        }

        public String getSchooling() {
            return schooling;
        }

        public String getIncome() {
            return income;
        }

        public String getMobile() {
            return mobile;
        }

        public String getBio() {
            return bio;
        }

        public List<UserLabelBean> getUserLabel() {
            return userLabel;
        }

        /**
         * Each label is its own object, so names are read through getLabel_name() entry by entry.
         */
        public static class UserLabelBean {
            private String label_name;

            public String getLabel_name() {
                return label_name;
            }
        }
    }
}
