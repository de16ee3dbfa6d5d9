/* Stand-in for the Baidu map SDK (not served here): only what ShowShopInMapActivity calls. */
package com.baidu.mapapi.utils.poi;

import android.content.Context;

public class BaiduMapPoiSearch {

    public static void finish(Context context) {
        // no search is opened here, so nothing is held to release
    }
}
