package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's CoordinateConverter (com.baidu.mapapi.utils). The stand-in map and location
 * share one coordinate system, so COMMON (gcj02) to BD09 is approximated by identity: the point passes through.
 */
public class CoordinateConverter {

    public enum CoordType { COMMON }

    private LatLng point;

    public CoordinateConverter coord(LatLng point) {
        this.point = point;
        return this;
    }

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public LatLng convert() {
        return point;
    }
}
