package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu search SDK's PoiDetailResult (com.baidu.mapapi.search.poi): one place in detail. */
public class PoiDetailResult extends SearchResult {

    public String uid;
    public String name;
    public String address;
    public LatLng location;
    /** The place's web page: a page of the backend stand-in that shows its name and address. */
    public String detailUrl;
}
