package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Baidu search SDK's PoiIndoorResult (com.baidu.mapapi.search.poi); the stand-in runs no indoor search. */
public class PoiIndoorResult extends SearchResult {

    private final List<PoiIndoorInfo> mArrayPoiInfo = new ArrayList<>();

    public List<PoiIndoorInfo> getmArrayPoiInfo() {
        return mArrayPoiInfo;
    }
}
