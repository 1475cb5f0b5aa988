/*
 * Opens GoodsLocationActivity for goods Id 16 with a known truck position. It checks that the map
 * shows the truck through its own location layer, then waits for the goods marker that the back
 * end's reply places.
 */
package com.drabevo.wcg_drivernew.goods;

import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.drabevo.wcg_drivernew.AppTestBase;
import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.data.DataConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GoodsLocationActivityTest extends AppTestBase {

    @Test
    public void mapShowsTheTruckAndAMarkerAtTheGoods() throws Exception {
        // The per-test reset clears carLatlng, so it is set here before the activity reads it.
        DataConstant.carLatlng = new LatLng(39.5, 117.0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsLocationActivity.class).putExtra("Id", 16);
        GoodsLocationActivity activity = Robolectric.buildActivity(GoodsLocationActivity.class, intent).setup().get();
        BaiduMap map = ((MapView) activity.findViewById(R.id.goods_location_map)).getMap();
        assertTrue(map.isMyLocationEnabled());
        assertEquals(39.5, map.getLocationData().latitude, 1e-9);

        // The marker is added only after the reply arrives on another thread; waitFor runs the
        // main looper until it appears.
        waitFor(() -> !map.getOverlays().isEmpty());
        MarkerOptions marker = (MarkerOptions) map.getOverlays().get(0);
        assertEquals(36.08, marker.getPosition().latitude, 1e-9); // goods 16 waits at Qingdao
        assertEquals(120.32, marker.getPosition().longitude, 1e-9);
        // The goods marker uses the gangkou drawable.
        assertEquals(R.drawable.gangkou, marker.getIcon().resourceId);
        // After the marker is added, the map is centred on the goods, not on the truck.
        assertEquals(36.08, map.getMapStatus().target.latitude, 1e-9);
    }
}
