/*
 * Serializable holder for one user's id, head image URL, nc and xb values and a longitude/latitude
 * pair, each read and written only through its plain getter and setter.
 */
package com.cy.yaoyue.yuan.business.user.viewModel.bean;

import java.io.Serializable;

public class UserBean implements Serializable {
    private String id;
    private String headUrl;
    private String nc;
    /**
     * Primitive fields read 0 (xb) or 0.0 (the coordinates) until set, while the String fields
     * read null.
     */
    private int xb;
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setNc(String nc) {
        this.nc = nc;
    }

    public String getNc() {
        return nc;
    }
    public void setXb(int xb) {
        this.xb = xb;
    }

    public int getXb() {
        return xb;
    }
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }
    private double longitude;
    private double latitude;

}
