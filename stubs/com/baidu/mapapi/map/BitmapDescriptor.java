/* Stand-in for the Baidu map SDK (a renderer, not served here): only what ShowShopInMapActivity calls. */
package com.baidu.mapapi.map;

/** An icon; nothing is drawn, so it holds nothing. */
public class BitmapDescriptor {
}
