/*
 * Shows the user's position and nearby users as markers on a Baidu map. Each location request goes
 * through the same steps. First a location client is started. On its first fix, MyLocationListener
 * saves the coordinates, redraws the own marker, centres the map and posts the position to the
 * nearby-search endpoint, then stops the client. Each user in the response is turned into a
 * UserBean, then into a marker view whose avatar Glide loads before the view is added as a bitmap
 * marker. The map controller and the current location client are shared by all these steps, and
 * the MapView lifecycle is forwarded from the fragment callbacks.
 */
package com.cy.yaoyue.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.NetworkUtil;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.util.GpsUtil;
import com.cy.yaoyue.views.editText.CircleImageView;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.NearbyRec;
import com.cy.yaoyue.yuan.business.user.viewModel.bean.UserBean;
import com.cy.yaoyue.yuan.logic.info.SharedInfo;
import com.cy.yaoyue.yuan.tools.utils.ClickUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class NearbyFragment extends Fragment implements View.OnClickListener {
    protected static final String TAG = "NearbyFragment";

    /**
     * Taken from mMapView in onCreateView before the first location request starts; the location
     * listener and the avatar callbacks both draw on it.
     */
    private BaiduMap mBaiduMap;
    /**
     * Replaced by every call to initLocationOption; stopped by its listener after the first fix
     * and again in onDestroy.
     */
    private LocationClient locationClient;
    MapView mMapView = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before inflating because the layout contains the MapView, which needs the map SDK
        // initialised first.
        SDKInitializer.initialize(DemoApplication.applicationContext);

        View view = inflater.inflate(R.layout.em_fragment_nearby, container, false);
        mMapView = view.findViewById(R.id.bmapView);

        view.findViewById(R.id.rl_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With GPS off the refresh only shows a toast and sends no location request, so
                // the markers on the map stay as they were.
                if (!GpsUtil.isOPen(getActivity())) {
                    ToastUtil.toast("请先打开GPS定位");
                } else {
                    initLocationOption();
                }
            }
        });

        // Assigned before initLocationOption so the listener always finds a map to draw on.
        mBaiduMap = mMapView.getMap();

        if (!GpsUtil.isOPen(getActivity())) {
            ToastUtil.toast("请先打开GPS定位");
        } else {
            initLocationOption();
        }
        return view;
    }

    /**
     * Handles a fix from the client; since it stops the client at the end, each start of a client
     * yields one pass through this method.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            String latitude = String.valueOf(location.getLatitude());
            String longitude = String.valueOf(location.getLongitude());
            // The pair is saved only when the latitude text matches an optional minus sign and
            // leading digits, such as "30.5"; other code can read it back under the keys
            // "latitude" and "longitude".
            if (latitude.matches("-?[0-9]+.*[0-9]*")) {
                SharedInfo.getInstance().saveValue("latitude", latitude);
                SharedInfo.getInstance().saveValue("longitude", longitude);
            }

            // Removes all markers from the previous fix, nearby users included, so a refresh
            // redraws everything from scratch.
            mBaiduMap.clear();
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

            // The client returns gcj02 coordinates (see initLocationOption); the converter turns
            // them from the COMMON type into the map's own coordinates for the own marker and
            // camera, while reqData sends the unconverted values from location.
            CoordinateConverter coordinateConverter = new CoordinateConverter();
            coordinateConverter.coord(latLng);
            coordinateConverter.from(CoordinateConverter.CoordType.COMMON);
            LatLng desLatLng = coordinateConverter.convert();

            OverlayOptions overlayOptions = new MarkerOptions()
                    .position(desLatLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ease_icon_marka))
                    .zIndex(4)
                    .draggable(true);
            // The own user id goes into the marker's extra info, so tapping one's own marker opens
            // the same details page as tapping anyone else.
            Bundle nearbyPeople = new Bundle();
            nearbyPeople.putString("id", String.valueOf(UserLogic.getOauthTokenRec().getData().getUserinfo().getId()));
            ((MarkerOptions) overlayOptions).extraInfo(nearbyPeople);
            mBaiduMap.addOverlay(overlayOptions);

            reqData(location);

            // Zoom level 17 centres the camera closely on the converted position.
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(desLatLng, 17);
            mBaiduMap.animateMapStatus(mapStatusUpdate);

            // Set again on every fix, replacing the previous listener; ClickUtil.isFastClick gates
            // quick repeated taps, and false is returned so the event is not consumed.
            mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    if (!ClickUtil.isFastClick()) {
                        Intent intent = new Intent();
                        String id = marker.getExtraInfo().getString("id");
                        intent.putExtra("nc", id);
                        ARouter.getInstance().build("/hnlf/user/UserDetails").withInt("id", Integer.valueOf(id)).navigation();
                    }
                    return false;
                }
            });
            // Stopping here limits each client to a single handled fix even though a scan span is
            // configured.
            locationClient.stop();
        }
    }

    /**
     * Without a network it only shows a toast and no progress dialog; otherwise the dialog is
     * shown and dismissed on both success and error.
     */
    private void reqData(final BDLocation location) {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.toast(R.string.network_anomalies);
            return;
        }

        ProgressDialogUtils.showDialog(getContext());

        OkGo.<String>post("https://nearby.example/api/Index/searchNearby")
                .params("longitude", String.valueOf(location.getLongitude()))
                .params("latitude", String.valueOf(location.getLatitude()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        NearbyRec nearbyRec = new Gson().fromJson(response.body(), NearbyRec.class);
                        // With any code other than 200 no nearby markers are drawn, though the map
                        // was already cleared and holds only the own marker.
                        if (nearbyRec.getCode() == 200) {
                            conver(nearbyRec.getData().getList(), location);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        super.onError(response);
                    }
                });
    }

    /**
     * Works in two passes: the first maps each entry to a UserBean, parsing the longitude and
     * latitude strings with Double.valueOf; the second starts one asynchronous marker build per
     * user. An empty list adds nothing.
     */
    private void conver(List<NearbyRec.DataBean.ListBean> listBeans, BDLocation location) {
        List<UserBean> userBeans = new ArrayList<>();
        for (int i = 0; i < listBeans.size(); i++) {
            NearbyRec.DataBean.ListBean listBean = listBeans.get(i);
            UserBean userBean = new UserBean();
            userBean.setId(String.valueOf(listBean.getId()));
            userBean.setHeadUrl(listBean.getUrl());
            // The gender value chooses the icon in creatView: 0 or below shows the girl icon,
            // above 0 the boy icon.
            userBean.setXb(listBean.getGender());
            userBean.setLongitude(Double.valueOf(listBean.getLongitude()));
            userBean.setLatitude(Double.valueOf(listBean.getLatitude()));
            userBeans.add(userBean);
        }

        for (int i = 0; i < userBeans.size(); i++) {
            final UserBean userBean = userBeans.get(i);
            final LatLng latLng = new LatLng(userBean.getLatitude(), userBean.getLongitude());

            iconBulid(userBean.getHeadUrl(), latLng, userBean);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            return;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Configures high-accuracy location with GPS on and address, description, direction and POI
     * data off, and registers a new listener on each new client.
     */
    private void initLocationOption() {
        // Each refresh builds a new client; the previous one is stopped here, in case its first
        // fix has not come yet, and each one is stopped by its listener after its first fix.
        if (locationClient != null) {
            locationClient.stop();
        }
        locationClient = new LocationClient(DemoApplication.applicationContext);
        LocationClientOption locationOption = new LocationClientOption();
        MyLocationListener myLocationListener = new MyLocationListener();
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式
        // gcj02 output matches the COMMON source type used by the converter in MyLocationListener.
        locationOption.setCoorType("gcj02");//可选，设置返回经纬度坐标类型
        locationOption.setScanSpan(1000);//可选，设置发起定位请求的间隔，单位ms
        locationOption.setIsNeedAddress(false);//可选，设置是否需要地址信息
        locationOption.setIsNeedLocationDescribe(false);//可选，设置是否需要地址描述
        locationOption.setNeedDeviceDirect(false);//可选，设置是否需要设备方向结果
        locationOption.setLocationNotify(false);//可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        locationOption.setIgnoreKillProcess(true);//可选，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程

        locationOption.setIsNeedLocationDescribe(false);//可选，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        locationOption.setIsNeedLocationPoiList(false);//可选，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        locationOption.SetIgnoreCacheException(false);//可选，设置是否收集CRASH信息
        locationOption.setOpenGps(true);//可选，设置是否开启Gps定位
        locationOption.setIsNeedAltitude(false);//可选，设置定位时是否需要海拔信息
        locationOption.setOpenAutoNotifyMode();//可选，打开自动回调位置模式
        locationOption.setOpenAutoNotifyMode(10000, 1, 1);

        // The listener is registered and the options set before start, so the first fix reaches
        // the listener.
        locationClient.registerLocationListener(myLocationListener);//注册监听函数
        locationClient.setLocOption(locationOption);
        locationClient.start();
    }

    /**
     * Nothing is drawn once the fragment has no context; markers are added in the order their
     * avatars finish loading, not in list order.
     */
    private void iconBulid(String url, final LatLng latLng, final UserBean userBean) {
        if (getContext() != null) {
            creatView(userBean, url, new ResultListener() {
                @Override
                public void onReturnResult(View view) {
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
                    OverlayOptions overlayOptions = optionsBuild(latLng, bitmapDescriptor, userBean.getId());
                    mBaiduMap.addOverlay(overlayOptions);
                }
            });
        }
    }

    /**
     * zIndex 15 draws nearby users above the own marker (zIndex 4); the id stored in extra info is
     * what the marker click listener reads to open the details page.
     */
    private OverlayOptions optionsBuild(LatLng latLng, BitmapDescriptor bitmapDescriptor, String id) {
        OverlayOptions overlayOptions = new MarkerOptions()
                .position(latLng)
                .icon(bitmapDescriptor)
                .zIndex(15)
                .draggable(true)
                .animateType(MarkerOptions.MarkerAnimateType.grow);
        Bundle people = new Bundle();
        people.putString("id", id);
        ((MarkerOptions) overlayOptions).extraInfo(people);
        return overlayOptions;
    }

    /**
     * Lets creatView hand the view over only after its avatar is set, since the bitmap snapshot is
     * taken from the view at that moment.
     */
    private interface ResultListener {
        void onReturnResult(View view);
    }

    /**
     * The returned view is not used by iconBulid; the marker comes from the view passed to
     * resultListener once Glide either delivers the avatar or fails.
     */
    private View creatView(UserBean userBean, String url, final ResultListener resultListener) {
        final View markerView = LayoutInflater.from(getContext()).inflate(R.layout.custom_text_view, null);
        final CircleImageView friendTouxiang = markerView.findViewById(R.id.friend_touxiang);
        ImageView imgGirl = markerView.findViewById(R.id.img_girl);
        ImageView imgBoy = markerView.findViewById(R.id.img_boy);

        if (userBean.getXb() <= 0) {
            imgBoy.setVisibility(View.GONE);
            imgGirl.setVisibility(View.VISIBLE);
        } else {
            imgGirl.setVisibility(View.GONE);
            imgBoy.setVisibility(View.VISIBLE);
        }

        // A one-element array lets the anonymous Glide target store the result, since locals used
        // there must be effectively final.
        final Drawable[] drawable = new Drawable[1];
        // When loading fails, this launcher icon is what arrives as errorDrawable in onLoadFailed.
        RequestOptions options = new RequestOptions().error(R.mipmap.ic_launcher_round);
        // The marker is added from onResourceReady, or with the error drawable from onLoadFailed
        // when the avatar cannot be loaded.
        Glide.with(DemoApplication.getInstance()).load(url).apply(options).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                drawable[0] = resource;
                friendTouxiang.setImageDrawable(drawable[0]);
                resultListener.onReturnResult(markerView);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                friendTouxiang.setImageDrawable(errorDrawable);
                resultListener.onReturnResult(markerView);
            }
        });
        return markerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView has to receive the host's resume, pause and destroy calls to manage its
        // rendering.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client is stopped before the MapView is destroyed, so no late fix draws on a
        // destroyed map.
        if (locationClient != null) {
            locationClient.stop();
        }
        mMapView.onDestroy();
    }

}
