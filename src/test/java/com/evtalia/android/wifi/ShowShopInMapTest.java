/*
 * Tests the shop map screen with BaiduMap and LocationClient classes that keep what they are given
 * instead of drawing or locating. Each test opens the screen with the shop's coordinates and the
 * location permission granted; fix pushes a GPS fix through Robolectric's LocationManager to the
 * activity's location listener. The tests check the marker and camera, following a fix, the route
 * intent and the install dialog.
 */
package com.evtalia.android.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.evtalia.android.wifi.activity.ShowShopInMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShowShopInMapTest {
    private ActivityController<ShowShopInMapActivity> controller;
    private ShowShopInMapActivity map;
    private BaiduMap baiduMap;

    @Before
    public void open() {
        // If the update request is refused for lack of permission, LocationClient.start swallows
        // the error and no fix would arrive.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = new Intent().putExtra("lat", "39.915").putExtra("lng", "116.404")
                .putExtra("shopName", "一号咖啡店").putExtra("shopAdress", "东长安街1号");
        controller = Robolectric.buildActivity(ShowShopInMapActivity.class, intent).setup();
        map = controller.get();
        baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
    }

    /**
     * simulateLocation hands the fix to LocationClient, which asked for updates on the main
     * looper, so the idle runs the queued delivery; the accuracy becomes BDLocation's radius.
     */
    private void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(20);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheShopFollowsFixesAndHandsOnTheRoute() {
        assertEquals(39.915, baiduMap.getMarker().getPosition().latitude, 1e-9);
        assertEquals("一号咖啡店", ((TextView) map.findViewById(R.id.txt_hots_name)).getText().toString());
        assertEquals("东长安街1号", ((TextView) map.findViewById(R.id.txt_hots_address)).getText().toString());
        assertEquals(116.404, baiduMap.getMapStatus().target.longitude, 1e-9);
        assertEquals(15f, baiduMap.getMapStatus().zoom, 0);

        map.findViewById(R.id.drive_map).performClick();
        // Before the first fix, a route button starts nothing.
        assertNull(shadowOf(map).getNextStartedActivity());
        fix(39.9, 116.3);
        // setMyLocationData keeps data only while my-location is enabled, so this also shows that
        // the activity enabled it.
        assertEquals(39.9, baiduMap.getLocationData().latitude, 1e-9);
        map.findViewById(R.id.location_map).performClick();
        assertEquals(116.3, baiduMap.getMapStatus().target.longitude, 1e-9);
        assertEquals(17f, baiduMap.getMapStatus().zoom, 0);

        map.findViewById(R.id.transit_map).performClick();
        Intent route = shadowOf(map).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", route.getPackage());
        assertTrue(route.getDataString().startsWith("baidumap://map/direction?origin="));
        // The transit button targets the map app's package with a direction URI that runs from the
        // fix as origin to the shop's coordinates.
        assertTrue(route.getDataString().contains("latlng:39.915,116.404&mode=transit"));

        controller.pause().resume().destroy();
        // showInfoWindow added its view to the MapView, so no children after destroy means the
        // view was removed.
        assertEquals(0, ((MapView) map.findViewById(R.id.bmapView)).getChildCount());
    }

    @Test
    public void withoutTheMapAppShowsTheInstallDialog() {
        fix(39.9, 116.3);
        // With activity checks on, starting an intent that nothing resolves throws in Robolectric,
        // so the walk route meets a missing map app and the install dialog shows.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        map.findViewById(R.id.walk_map).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // Turns the checks off again so the market intent that the positive button starts is
        // recorded, although nothing handles it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        map.showInstallMapAppDialog();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=com.baidu.BaiduMap", shadowOf(map).getNextStartedActivity().getDataString());
    }
}
