/*
 * Opens the navigation screen for a driver's new order and checks the order details and the route
 * line drawn on the map from the truck to the goods. It then feeds a GPS fix and checks that the
 * route is redrawn from it while the map keeps its first zoom.
 */
package com.drabevo.wcg_drivernew.waybill;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.drabevo.utils.BaiduGPSManager;
import com.drabevo.wcg_drivernew.AppTestBase;
import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.bean.LoginBean;
import com.drabevo.wcg_drivernew.data.DataConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NavigationActivityTest extends AppTestBase {

    @Test
    public void navigationShowsTheOrderAndRoutesTheTruckToTheGoodsOnEachFix() throws Exception {
        String phone = newPhone();
        LoginBean login = loggedIn(phone);
        WaybillTest.carry(login);
        String orders = postAs(login, "/Order/CarOwnerCarriageOrderList", "CustomerId", login.getSource().getUserId(), "PageIndex", "0", "PageSize", "15");
        // The greedy lead-in makes the regex keep the last OrderId in the reply; this new driver
        // has only the one order.
        int orderId = Integer.parseInt(orders.replaceAll(".*\"OrderId\":(\\d+).*", "$1"));
        // The truck's start point; the first route point at latitude 39.5 below comes from here.
        DataConstant.carLatlng = new LatLng(39.5, 117.0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        new BaiduGPSManager(RuntimeEnvironment.getApplication()).startBaiduGPS(1000);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class).putExtra("OrderId", orderId);
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        BaiduMap map = ((MapView) activity.findViewById(R.id.waybill_navigation_map)).getMap();
        waitFor(() -> map.getOverlays().size() == 1);
        assertTrue(WaybillTest.text(activity.findViewById(R.id.waybill_car_position_orderNo)).startsWith("YD"));
        assertEquals(phone, WaybillTest.text(activity.findViewById(R.id.waybill_car_position_info)));
        assertEquals("天津港", WaybillTest.text(activity.findViewById(R.id.waybill_car_position_detail)));
        PolylineOptions route = (PolylineOptions) map.getOverlays().get(0);
        assertEquals(39.5, route.getPoints().get(0).latitude, 1e-9);
        // The second point, 39.0, is the goods' latitude as the back end reports it.
        assertEquals(39.0, route.getPoints().get(1).latitude, 1e-9);
        MapStatus zoomed = map.getMapStatus();
        // The zoom centres between the two ends: (39.5 + 39.0) / 2 = 39.25.
        assertEquals(39.25, zoomed.target.latitude, 1e-9);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.2);
        fix.setLongitude(117.5);
        fix.setTime(System.currentTimeMillis());
        // A fix at latitude 39.2 is expected to become the route's new start.
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(fix);
        waitFor(() -> ((PolylineOptions) map.getOverlays().get(0)).getPoints().get(0).latitude == 39.2);
        assertEquals("the new route in place of the old", 1, map.getOverlays().size());
        // The same MapStatus object means no new zoom was applied for the redrawn route.
        assertSame("zoomed only the first time", zoomed, map.getMapStatus());
    }
}
