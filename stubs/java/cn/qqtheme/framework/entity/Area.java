package cn.qqtheme.framework.entity;

/** Stand-in for AndroidPicker's Area (cn.qqtheme.framework.entity): a named area, read by Gson (areaId, areaName). */
public abstract class Area {

    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
