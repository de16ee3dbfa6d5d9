/* Stand-in for the Baidu map SDK (a renderer, not served here): only what ShowShopInMapActivity calls. */
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {

    /** The update that moves the camera to status; here the status itself. */
    public static MapStatus newMapStatus(MapStatus status) {
        return status;
    }
}
