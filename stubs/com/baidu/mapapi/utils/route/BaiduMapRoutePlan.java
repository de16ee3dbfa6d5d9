/* Stand-in for the Baidu map SDK (not served here): only what ShowShopInMapActivity calls. */
package com.baidu.mapapi.utils.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

/**
 * Hands a route to the Baidu Maps app by its baidumap:// link; startActivity throws
 * ActivityNotFoundException where nothing takes it.
 */
public class BaiduMapRoutePlan {

    public static void openBaiduMapDrivingRoute(RouteParaOption option, Context context) {
        open(option, context, "driving");
    }

    public static void openBaiduMapTransitRoute(RouteParaOption option, Context context) {
        open(option, context, "transit");
    }

    public static void openBaiduMapWalkingRoute(RouteParaOption option, Context context) {
        open(option, context, "walking");
    }

    private static void open(RouteParaOption option, Context context, String mode) {
        String url = "baidumap://map/direction?origin=" + place(option.startName, option.startPoint)
                + "&destination=" + place(option.endName, option.endPoint) + "&mode=" + mode;
        if (option.busStrategyType != null) {
            url += "&sy=" + option.busStrategyType.ordinal();
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage("com.baidu.BaiduMap"));
    }

    private static String place(String name, LatLng point) {
        return "name:" + Uri.encode(name) + "|latlng:" + point.latitude + "," + point.longitude;
    }

    public static void finish(Context context) {
        // each route is handed on at once, so nothing is held to release
    }
}
