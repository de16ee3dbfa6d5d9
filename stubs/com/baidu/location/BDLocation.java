/* Stand-in for the Baidu location SDK (a device, not served here): only what ShowShopInMapActivity calls. */
package com.baidu.location;

import android.location.Location;

/** A fix, as the device's LocationManager gave it. */
public class BDLocation {
    private final Location location;

    BDLocation(Location location) {
        this.location = location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getRadius() {
        return location.getAccuracy();
    }
}
