/*
 * Carries one place search result as four strings. Each has a getter and setter, so a caller can
 * fill an instance field by field. distance is kept as text, so sorting by distance needs parsing
 * first.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

/**
 * 地点搜索结果（由百度检索结果填入）
 */
public class SearchListRec {
    private String uid;
    private String name;
    private String address;
    private String distance;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
