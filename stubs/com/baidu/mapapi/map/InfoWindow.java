/* Stand-in for the Baidu map SDK (a renderer, not served here): only what ShowShopInMapActivity calls. */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    final View view;
    final int yOffset;

    /**
     * position is dropped here, unlike the SDK.
     */
    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.yOffset = yOffset;
    }
}
