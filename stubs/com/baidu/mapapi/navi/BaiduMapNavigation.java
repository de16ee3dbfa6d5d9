/* Stand-in for the Baidu map SDK (not served here): only what ShowShopInMapActivity calls. */
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {

    public static void finish(Context context) {
        // no navigation is opened here, so nothing is held to release
    }
}
