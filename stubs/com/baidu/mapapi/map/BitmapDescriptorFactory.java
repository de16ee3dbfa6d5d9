/* Stand-in for the Baidu map SDK (a renderer, not served here): only what ShowShopInMapActivity calls. */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    /**
     * The SDK loads resourceId's image; here the argument is ignored.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
