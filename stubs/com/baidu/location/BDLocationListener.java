/* Stand-in for the Baidu location SDK (a device, not served here): only what ShowShopInMapActivity calls. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
