/*
 * Shows a shop on a map from lat/lng strings passed in the intent, with an info window holding its
 * name and address, and tracks the device location about once per second. Each location callback
 * stores the latest fix in currentLocation. The locate button and all three route buttons need
 * that fix and do nothing until one arrives. The route buttons pass the start and end points to
 * the external map app's route planner and offer to install the app if the call throws. Lifecycle
 * calls are forwarded to MapView, and onDestroy stops location updates and releases the route and
 * search helpers.
 */
package com.evtalia.android.wifi.activity;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.utils.poi.BaiduMapPoiSearch;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.evtalia.android.wifi.PalmApplication;
import com.evtalia.android.wifi.R;
import com.evtalia.android.wifi.base.BaseActivity;

public class ShowShopInMapActivity extends BaseActivity implements View.OnClickListener {

    private MapView mapView;
    private BaiduMap baiduMap;
    private Button locationButton, driveButton, transitButton, walkButton;

    private LocationClient locationClient;
    /**
     * Built when the field is initialised, so it exists before initMap registers it.
     */
    private MapLocationListener locationListener = new MapLocationListener();
    private MyLocationConfiguration.LocationMode locationMode;
    /**
     * null until the first fix arrives, and then replaced by each later fix.
     */
    private BDLocation currentLocation;
    /**
     * Stays null when either coordinate extra is missing or empty. In that case no marker is drawn
     * and the route methods return without acting.
     */
    private LatLng shopLatLng;
    private String shopName, shopAddress;

    private void initMap() {

        locationMode = MyLocationConfiguration.LocationMode.NORMAL;

        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(locationMode, true, null));
        baiduMap.setMyLocationEnabled(true);
        mapView.showZoomControls(false);
        // The listener is registered and the options are set before start(), so the first fix
        // already reaches onReceiveLocation.
        locationClient = new LocationClient(this);

        locationClient.registerLocationListener(locationListener);

        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setOpenGps(true);
        locationClientOption.setCoorType("bd09ll");
        // A 1000 ms scan span asks for repeated fixes, each of which overwrites currentLocation.
        locationClientOption.setScanSpan(1000);
        locationClient.setLocOption(locationClientOption);
        locationClient.start();

        // The shop marker does not depend on the device fix, so it is drawn right away.
        showShopMarker();
    }

    private void showShopMarker() {
        if (shopLatLng != null) {
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.map_ioc);
            MarkerOptions option = new MarkerOptions().position(shopLatLng).icon(bitmap).zIndex(9).draggable(true);
            baiduMap.addOverlay(option);

            // The icon is decoded only to read its height. The negative offset then lifts the info
            // window above the marker. For example, a 60 px icon puts the window 60 px above the
            // point.
            int offset = BitmapFactory.decodeResource(getResources(), R.mipmap.map_ioc).getHeight();
            View view_item_map = this.getLayoutInflater().inflate(R.layout.map_hots, null);
            view_item_map.setBackgroundResource(R.drawable.icon_bg_map_hots);
            ((TextView) view_item_map.findViewById(R.id.txt_hots_name)).setText(shopName);
            ((TextView) view_item_map.findViewById(R.id.txt_hots_address)).setText(shopAddress);

            InfoWindow infoWindow = new InfoWindow(view_item_map, shopLatLng, -offset);
            baiduMap.showInfoWindow(infoWindow);

            MapStatus.Builder builder = new MapStatus.Builder();
            // Centres on the shop at zoom 15, which is wider than the zoom 17 the locate button
            // uses.
            builder.target(shopLatLng).zoom(15.0f);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_shop_in_map;
    }

    @Override
    public void initViews() {
        locationButton = (Button) findViewById(R.id.location_map);
        driveButton = (Button) findViewById(R.id.drive_map);
        transitButton = (Button) findViewById(R.id.transit_map);
        walkButton = (Button) findViewById(R.id.walk_map);

    }

    @Override
    public void initData() {
        // The extras are read as strings and parsed only when both coordinates are non-empty.
        String lat = getIntent().getStringExtra("lat");
        String lng = getIntent().getStringExtra("lng");
        shopName = getIntent().getStringExtra("shopName");
        shopAddress = getIntent().getStringExtra("shopAdress");
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            shopLatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        }

        PalmApplication.getInstance().addActivity(this);
        bindClickListeners();
        // Runs last because showShopMarker reads shopLatLng, shopName and shopAddress, which are
        // set above.
        initMap();
    }

    public void bindClickListeners() {
        locationButton.setOnClickListener(this);
        driveButton.setOnClickListener(this);
        transitButton.setOnClickListener(this);
        walkButton.setOnClickListener(this);
    }

    public class MapLocationListener implements BDLocationListener {

        public void onLocation(BDLocation location) {
        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // mapView is set to null in onDestroy, so any fix that arrives after that is dropped
            // here.
            if (bdLocation == null || mapView == null) {
                return;
            }
            currentLocation = bdLocation;
            // The accuracy circle uses the fix's radius. The direction is a fixed 100 rather than
            // a value from the fix.
            MyLocationData locData = new MyLocationData.Builder().accuracy(bdLocation.getRadius())
                    .direction(100).latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();

            baiduMap.setMyLocationData(locData);
        }
    }

    /**
     * 驾车路线规划
     */
    public void openDrivingRoute() {
        // Starts from the latest device fix with a fixed start label and ends at the shop. Any
        // exception from the planner, not only a missing app, brings up the install prompt.
        if (shopLatLng != null && currentLocation != null) {
            LatLng startPoint = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());

            RouteParaOption paraOption = new RouteParaOption()
                    .startPoint(startPoint)
                    .startName("我的位置")
                    .endPoint(shopLatLng)
                    .endName(shopName);
            try {
                BaiduMapRoutePlan.openBaiduMapDrivingRoute(paraOption, this);
            } catch (Exception e) {
                e.printStackTrace();
                showInstallMapAppDialog();
            }
        }
    }

    /**
     * 公交路线规划
     */
    public void openTransitRoute() {
        if (shopLatLng != null && currentLocation != null) {
            LatLng startPoint = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());

            RouteParaOption paraOption = new RouteParaOption()
                    .startPoint(startPoint)
                    .startName("我的位置")
                    .endPoint(shopLatLng)
                    .endName(shopName)
                    .busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);
            try {
                BaiduMapRoutePlan.openBaiduMapTransitRoute(paraOption, this);
            } catch (Exception e) {
                e.printStackTrace();
                showInstallMapAppDialog();
            }
        }
    }

    /**
     * 步行路线规划
     */
    public void openWalkingRoute() {
        if (shopLatLng != null && currentLocation != null) {
            LatLng startPoint = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            RouteParaOption paraOption = new RouteParaOption()
                    .startPoint(startPoint)
                    .startName("我的位置")
                    .endPoint(shopLatLng)
                    .endName(shopName);
            try {
                BaiduMapRoutePlan.openBaiduMapWalkingRoute(paraOption, this);
            } catch (Exception e) {
                e.printStackTrace();
                showInstallMapAppDialog();
            }
        }
    }

    /**
     * 提示未安装百度地图app或app版本过低
     */
    public void showInstallMapAppDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new PositiveClickListener(this));
        builder.setNegativeButton("取消", new NegativeClickListener(this));
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location_map:
                // Centres on the last stored fix and does nothing if none has arrived yet.
                if (currentLocation != null) {
                    LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(latLng).zoom(17.0f);
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
                break;

            case R.id.drive_map:
                openDrivingRoute();
                break;

            case R.id.transit_map:
                openTransitRoute();
                break;

            case R.id.walk_map:
                openWalkingRoute();
                break;
        }
    }


    @Override
    protected void onDestroy() {

        // Releases the helpers bound to this activity, stops location updates and turns off the
        // location layer before the map view is destroyed.
        BaiduMapNavigation.finish(this);
        BaiduMapRoutePlan.finish(this);
        BaiduMapPoiSearch.finish(this);

        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);

        mapView.onDestroy();
        // Clearing the field makes late location callbacks return early.
        mapView = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The map view pauses and resumes together with the activity.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }
}
