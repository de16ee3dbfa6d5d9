/* Stand-in for the Baidu map SDK (a renderer, not served here): only what ShowShopInMapActivity calls. */
package com.baidu.mapapi.map;

/** Keeps what it is given: the marker, the info window (shown in the MapView), the camera and my location. */
public class BaiduMap {

    private final MapView mapView;
    private MarkerOptions marker;
    private InfoWindow infoWindow;
    private MapStatus mapStatus;
    private boolean myLocationEnabled;
    private MyLocationData locationData;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        // nothing is drawn, so the mode and icon are not used
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void addOverlay(MarkerOptions options) {
        // Each call replaces the previous marker here; Baidu's map keeps every overlay added.
        marker = options;
    }

    public MarkerOptions getMarker() {
        return marker;
    }

    public void showInfoWindow(InfoWindow window) {
        if (infoWindow != null) {
            mapView.removeView(infoWindow.view);
        }
        infoWindow = window;
        window.view.setTranslationY(window.yOffset);
        mapView.addView(window.view);
    }

    public void animateMapStatus(MapStatus status) {
        mapStatus = status;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMyLocationData(MyLocationData data) {
        if (myLocationEnabled) {
            locationData = data;
        }
    }

    public MyLocationData getLocationData() {
        return locationData;
    }
}
