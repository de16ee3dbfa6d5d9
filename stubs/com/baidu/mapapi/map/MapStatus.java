/* Stand-in for the Baidu map SDK (a renderer, not served here): only what ShowShopInMapActivity calls. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** The camera: its target and zoom. */
public class MapStatus {
    public LatLng target;
    public float zoom;

    public static class Builder {
        private final MapStatus status = new MapStatus();

        public Builder target(LatLng target) {
            status.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            status.zoom = zoom;
            return this;
        }

        /**
         * This returns the same object on every call; the SDK builds a new one.
         */
        public MapStatus build() {
            return status;
        }
    }
}
