package com.baidu.mapapi.search.poi;

/** Stand-in for the Baidu search SDK's PoiIndoorInfo (com.baidu.mapapi.search.poi): a place inside a building. */
public class PoiIndoorInfo {
}
