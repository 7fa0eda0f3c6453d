package com.baidu.mapapi.search.poi;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Baidu search SDK's PoiSearch (com.baidu.mapapi.search.poi): finds places by keyword within
 * the radius of a point among the places in {@link Places}, nearest first, a page at a time (pageNum counts
 * from 0; a page past the end is empty). Results come on the main thread.
 */
public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, which sends the query over the network, this stub searches its fixed table
     * at once, matching the keyword case-insensitively against name, address and each row's kinds
     * field; a radius of zero or less skips the distance check.
     */
    public boolean searchNearby(final PoiNearbySearchOption option) {
        if (option.location == null || option.keyword == null) return false;
        final String keyword = option.keyword.trim().toLowerCase(Locale.ROOT);
        List<PoiInfo> found = new ArrayList<>();
        for (String row : Places.ROWS) {
            PoiInfo poi = parse(row);
            String kinds = row.split("\\|")[3];
            boolean match = (poi.name + " " + poi.address + " " + kinds).toLowerCase(Locale.ROOT).contains(keyword);
            if (match && (option.radius <= 0 || distance(option.location, poi.location) <= option.radius)) found.add(poi);
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(distance(option.location, a.location), distance(option.location, b.location));
            }
        });
        int from = Math.min(option.pageNum * option.pageCapacity, found.size());
        int to = Math.min(from + option.pageCapacity, found.size());
        final PoiResult result = new PoiResult(new ArrayList<>(found.subList(from, to)));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        final PoiDetailResult result = new PoiDetailResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        for (String row : Places.ROWS) {
            PoiInfo poi = parse(row);
            if (poi.uid.equals(option.uid)) {
                result.error = SearchResult.ERRORNO.NO_ERROR;
                result.uid = poi.uid;
                result.name = poi.name;
                result.address = poi.address;
                result.location = poi.location;
                result.detailUrl = Uri.parse("http://app.example/net/place").buildUpon()
                        .appendQueryParameter("name", poi.name).appendQueryParameter("address", poi.address).build().toString();
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiDetailResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static PoiInfo parse(String row) {
        String[] f = row.split("\\|");
        PoiInfo poi = new PoiInfo();
        poi.uid = f[0];
        poi.name = f[1];
        poi.address = f[2];
        poi.location = new LatLng(Double.parseDouble(f[4]), Double.parseDouble(f[5]));
        return poi;
    }

    /** Great-circle distance in metres. */
    private static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
