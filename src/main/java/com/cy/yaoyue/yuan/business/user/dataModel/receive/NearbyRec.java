/*
 * Parses the nearby-people reply into a list of ListBean rows, each with an id, url, gender and a
 * coordinate pair; all fields are read through getters only.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

import java.util.List;

/**
 * 附近的人：/api/Index/searchNearby 的返回
 */
public class NearbyRec {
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String url;
            /**
             * Int, so a missing value reads 0.
             */
            private int gender;
            /**
             * Coordinates arrive as Strings; Double.parseDouble turns them into numbers and throws
             * on null or non-numeric text.
             */
            private String longitude;
            private String latitude;

            public int getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }

            public int getGender() {
                return gender;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getLatitude() {
                return latitude;
            }
        }
    }
}
