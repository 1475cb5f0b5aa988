/* Stand-in for the map, location and route SDK, which is not served here: only the members that the app calls. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Takes its fixes from Android's GPS provider at the given interval and hands each on, on the
 * main thread, as a BDLocation whose address text gives the coordinates.
 */
public class LocationClient implements LocationListener {

    private final LocationManager locationManager;
    private final List<BDLocationListener> listeners = new ArrayList<>();

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * @param scanSpan milliseconds between fixes
     */
    public void start(int scanSpan) {
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, scanSpan, 0, this, Looper.getMainLooper());
        Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last != null) {
            onLocationChanged(last);
        }
    }

    public void stop() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        String address = String.format(Locale.CHINA, "北纬%.5f 东经%.5f", location.getLatitude(), location.getLongitude());
        BDLocation bdLocation = new BDLocation(location.getLatitude(), location.getLongitude(), address);
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(bdLocation);
        }
    }
}
