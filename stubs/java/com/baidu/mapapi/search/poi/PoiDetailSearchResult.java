package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu search SDK's PoiDetailSearchResult (com.baidu.mapapi.search.poi); the app reads nothing of it. */
public class PoiDetailSearchResult extends SearchResult {
}
