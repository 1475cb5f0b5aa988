/*
 * Wraps a location client built on the application context and passes its fixes, and a
 * SecurityException from start, to one static listener. Because the listener is static, every
 * manager reports to whichever listener was set last, and a fix or failure that comes while none
 * is set is dropped. Set the listener before startBaiduGPS, or a start failure goes unreported.
 */
package com.drabevo.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * Starts the location client and hands each fix to the one listener that was set last.
 */
public class BaiduGPSManager implements BDLocationListener {

    private static OnLocateListener onLocateListener;
    private LocationClient locationClient;

    public BaiduGPSManager(Context context) {
        // Using the application context keeps the client from holding on to the activity that was
        // passed in.
        locationClient = new LocationClient(context.getApplicationContext());
        locationClient.registerLocationListener(this);
    }

    /**
     * @param interval milliseconds between fixes
     */
    public void startBaiduGPS(int interval) {
        try {
            locationClient.start(interval);
        } catch (SecurityException e) {
            if (onLocateListener != null) {
                onLocateListener.onFailed(e.getMessage());
            }
        }
    }

    public void stopBaiduGPS() {
        locationClient.stop();
    }

    public static void setOnLocateListener(OnLocateListener listener) {
        onLocateListener = listener;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (onLocateListener != null) {
            onLocateListener.onSucceed(location);
        }
    }

    public interface OnLocateListener {
        void onSucceed(BDLocation bdLocation);

        void onFailed(String errMsg);
    }
}
