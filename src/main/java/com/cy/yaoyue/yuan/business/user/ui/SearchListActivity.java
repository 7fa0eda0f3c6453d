/*
 * Lists nearby places matching a keyword as a paged, pull-to-refresh list. onCreate sets up the
 * POI search, the list and a location client, and the first location fix starts the first search
 * through reqData. onGetPoiResult turns each returned page into SearchListRec rows with formatted
 * distances. Tapping a row requests that place's details, which opens a web view screen; when that
 * screen returns RESULT_OK, its extras become this activity's result. The fields page, lat and lon
 * are shared between the location, search and list callbacks.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorInfo;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.user.adapter.OnItemClickListener;
import com.cy.yaoyue.yuan.business.user.adapter.SearchhListAdapter;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.SearchListRec;
import com.cy.yaoyue.yuan.tools.log.LogUtils;
import com.cy.yaoyue.yuan.tools.utils.CountUtils;
import com.cy.yaoyue.yuan.tools.utils.StringFormat;
import com.cy.yaoyue.yuan.views.custom.recycleview.SwipeRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/hnlf/user/searchList", extras = 1)
public class SearchListActivity extends BaseActivity {

  /**
   * Sent as the search keyword in every nearby search that reqData builds.
   */
  @Autowired(name = "content")
  String content;
  @Autowired(name = "id")
  int id;

  private SwipeRecyclerView sRecycleView;

  private List<SearchListRec> infoBeanList = new ArrayList<>();

  /**
   * Zero-based page sent to the search. It is reset to 0 on refresh and goes up only after a
   * non-empty page arrives, so a failed response makes the next load-more ask for the same page
   * again.
   */
  private int page = 0;
  private SearchhListAdapter adapter;
  private String type = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search_list);
    // The map SDK is initialized before initPoi creates the PoiSearch instance, so this call has
    // to come first.
    SDKInitializer.initialize(DemoApplication.applicationContext);
    initPoi();
    initView();
    type = "";
    initLocationOption();
    // Shows the refreshing state before any data exists; the first request itself is sent by the
    // location callback.
    sRecycleView.setRefreshing(true);
  }

  private PoiSearch mPoiSearch;

  /**
   * 初始化
   */
  private void initPoi() {
    // 创建POI检索实例
    mPoiSearch = PoiSearch.newInstance();
    // 注册POI检索监听者,含:周边，城市内检索、POI详情检索。
    OnGetPoiSearchResultListener listener = new OnGetPoiSearchResultListener() {
      //检索POI结果 包含该页的 POI 结果列表， 当前的页数， POI 检索总页数， POI 搜索结果数量
      @Override
      public void onGetPoiResult(PoiResult poiResult) {
        // Called before the error check, so the loading state also ends when the search fails.
        sRecycleView.complete();
        List<PoiInfo> allPoi = poiResult.getAllPoi();
        if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
          // Page 0 (the first load and pull-to-refresh) replaces the list. Any other page is
          // appended for load-more.
          if (page == 0) {
            // infoBeanList is the same list the adapter was built with, so clearing it and then
            // calling notifyDataSetChanged keeps the rows and the click positions aligned.
            infoBeanList.clear();
          }

          for (int i = 0; i < allPoi.size(); i++) {
            SearchListRec rec = new SearchListRec();
            PoiInfo poiInfo = allPoi.get(i);
            rec.setAddress(poiInfo.getAddress());
            rec.setName(poiInfo.getName());
            rec.setUid(poiInfo.getUid());
            // Distance from the last location fix, with longitude passed before latitude. A 350 m
            // result takes the else branch and gets an "m" suffix; 1000 m and above go through
            // doubleFormatForK.
            double distance =
                CountUtils.getDistance(lon, lat, poiInfo.location.longitude, poiInfo.location.latitude);
            if (distance >= 1000) {
              rec.setDistance(StringFormat.doubleFormatForK(distance));
            } else {
              rec.setDistance(StringFormat.intFormat(distance) + "m");
            }

            infoBeanList.add(rec);
          }
          // An empty page ends load-more, and page stays where it is.
          if (allPoi.size() > 0) {
            page++;
          } else {
            sRecycleView.onNoMore("");
          }
          adapter.notifyDataSetChanged();
        }
      }

      @Override
      public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        // Request code 0x4321 is the one onActivityResult checks before passing the result back.
        ARouter.getInstance().build("/hnlf/common/webView")
            .withString("path", poiDetailResult.address)
            .withDouble("lat", poiDetailResult.location.latitude)
            .withDouble("lon", poiDetailResult.location.longitude)
            .withString("content", poiDetailResult.name)
            .withString("url", poiDetailResult.detailUrl)
            .navigation(SearchListActivity.this, 0x4321);

      }

      @Override
      public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        PoiIndoorInfo info = poiIndoorResult.getmArrayPoiInfo().get(0);

      }

      @Override public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
      }

    };
    mPoiSearch.setOnGetPoiSearchResultListener(listener);
  }

  private double lat, lon;

  /**
   * Uses whatever lat, lon and page hold at call time; until a fix arrives, lat and lon are 0.0.
   * The search covers a 10000 m radius with 10 results per page, so after two non-empty pages a
   * load-more sends pageNum 2.
   */
  private void reqData() {
    PoiNearbySearchOption query = new PoiNearbySearchOption().keyword(content)
        .location(new LatLng(lat, lon))
        .radius(10000)
        .pageNum(page)
        .pageCapacity(10);

    // poi nearby search
    mPoiSearch.searchNearby(query);
  }

  private void initView() {
    sRecycleView = (SwipeRecyclerView) findViewById(R.id.sRecycleView);
    sRecycleView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
    adapter = new SearchhListAdapter(this, infoBeanList, new OnItemClickListener() {
      @Override public void onItemClick(View view, int position) {
        LogUtils.e("fuck", "position=" + position);
        // position indexes infoBeanList directly, which relies on the adapter showing that same
        // list in the same order.
        mPoiSearch.searchPoiDetail(
            new PoiDetailSearchOption().poiUid(infoBeanList.get(position).getUid()));
      }
    });

    sRecycleView.setAdapter(adapter);
    sRecycleView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
      @Override public void onRefresh() {
        // Resetting page to 0 makes onGetPoiResult clear the list instead of appending to it.
        page = 0;
        reqData();
      }

      @Override public void onLoadMore() {
        reqData();
      }
    });
  }

  private LocationClient locationClient;

  private void initLocationOption() {
    //定位服务的客户端。宿主程序在客户端声明此类，并调用，目前只支持在主线程中启动
    locationClient = new LocationClient(DemoApplication.applicationContext);

    LocationClientOption locationOption = new LocationClientOption();

    MyLocationListener myLocationListener = new MyLocationListener();

    //注册监听函数

    locationClient.registerLocationListener(myLocationListener);
    //配置定位SDK各配置参数，比如定位模式、定位时间间隔、坐标类型等

    //可选，设置定位模式，默认高精度
    //LocationMode.Hight_Accuracy：高精度；
    //LocationMode. Battery_Saving：低功耗；
    //LocationMode. Device_Sensors：仅使用设备；
    locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

    //可选，设置返回经纬度坐标类型，默认gcj02
    //gcj02：国测局坐标；
    //bd09ll：百度经纬度坐标；
    //bd09：百度墨卡托坐标；
    //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
    locationOption.setCoorType("gcj02");

    //可选，设置发起定位请求的时间间隔，单位ms
    locationOption.setScanSpan(1000);

    locationOption.setIsNeedAddress(false);
    locationOption.setIsNeedLocationDescribe(false);
    locationOption.setNeedDeviceDirect(false);

    locationOption.setLocationNotify(false);

    //可选，定位SDK内部是一个service，并放到了独立进程。
    //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
    locationOption.setIgnoreKillProcess(true);

    locationOption.setIsNeedLocationDescribe(false);
    locationOption.setIsNeedLocationPoiList(false);
    locationOption.SetIgnoreCacheException(false);
    locationOption.setOpenGps(true);
    locationOption.setIsNeedAltitude(false);
    locationOption.setOpenAutoNotifyMode();
    // The earlier call with no arguments is followed by this one with explicit values, and both
    // are applied before setLocOption.
    locationOption.setOpenAutoNotifyMode(
        10 * 1000, 1, 1);
    locationClient.setLocOption(locationOption);
    // Starts the location updates; once a fix arrives, MyLocationListener stops them again.
    locationClient.start();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result from the detail web view is handled. Its extras are copied into a new
    // Intent, this screen's result is set and the activity finishes, so the chosen place goes back
    // to whichever screen opened this list.
    if (resultCode == RESULT_OK && requestCode == 0x4321) {
      Intent intent = new Intent();
      Bundle extra = data.getExtras();
      intent.putExtras(extra);
      setResult(RESULT_OK, intent);
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    // Releases the search instance and stops location updates before the activity is torn down.
    if (mPoiSearch != null) {
      mPoiSearch.destroy();
    }
    if (locationClient != null) {
      locationClient.stop();
    }
    super.onDestroy();
  }

  //实现定位回调
  public class MyLocationListener extends BDAbstractLocationListener {
    /**
     * Each fix overwrites lat and lon, which reqData and the distance calculation in
     * onGetPoiResult both read.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
      //纬度
      lat = location.getLatitude();
      //经度，浮标型，取值范围在 [-180, 180]

      lon = location.getLongitude();
      // Stopping after the first fix means the one-second scan interval never produces more
      // searches; the list stays tied to this single location.
      locationClient.stop();
      reqData();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Pairs with onPageEnd in onPause under the same class name, so the analytics record each
    // visible period of this screen.
    MobclickAgent.onPageStart(getClass().getCanonicalName());
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(getClass().getCanonicalName());
  }
}
