package com.drabevo.wcg_drivernew.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

/**
 * Base of the overlays that the app puts on a map; a marker click is not taken.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

    protected BaiduMap mBaiduMap;

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
