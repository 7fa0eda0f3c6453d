/*
 * Holds today's movie list reply. Unlike most replies here, data is a List of DataBean directly
 * rather than an object that wraps a list. Each item carries a movieId, a movieName and a pic_url,
 * all with setters.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

import java.util.List;

/**
 * 今日电影：/api/Invite/Today 的返回
 */
public class TodayMovieRec {
    private int code;
    private String msg;
    /**
     * Null unless filled, so check it before iterating.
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
        /**
         * An int, so a movie with no id reads 0.
         */
        private int movieId;
        private String movieName;
        private String pic_url;

        public int getMovieId() {
            return movieId;
        }

        public void setMovieId(int movieId) {
            this.movieId = movieId;
        }

        public String getMovieName() {
            return movieName;
        }

        public void setMovieName(String movieName) {
            this.movieName = movieName;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }
    }
}
