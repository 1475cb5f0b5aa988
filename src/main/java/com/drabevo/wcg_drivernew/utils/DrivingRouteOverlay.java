/*
 * Holds one driving route and draws it on the map given at construction. addToMap adds a polyline
 * through the route's way points, plus start and end markers for whatever icons the two getters
 * return; zoomToSpan frames the route's bounding box. Both do nothing until setData has given a
 * route. Here the getters return null, so only the line is drawn unless a subclass overrides them.
 */
package com.drabevo.wcg_drivernew.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.List;

/**
 * Draws a driving route: its line, and a start and an end marker where getStartMarker and
 * getTerminalMarker give an icon.
 */
public class DrivingRouteOverlay extends OverlayManager {

    private DrivingRouteLine mRouteLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine line) {
        mRouteLine = line;
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    public void addToMap() {
        if (mRouteLine == null) {
            return;
        }
        // The first and last way points are where the start and end markers go.
        List<LatLng> points = mRouteLine.getWayPoints();
        mBaiduMap.addOverlay(new PolylineOptions().points(points));
        if (getStartMarker() != null) {
            mBaiduMap.addOverlay(new MarkerOptions().position(points.get(0)).icon(getStartMarker()));
        }
        if (getTerminalMarker() != null) {
            mBaiduMap.addOverlay(new MarkerOptions().position(points.get(points.size() - 1)).icon(getTerminalMarker()));
        }
    }

    /**
     * Centres the map on the route, zoomed so that the whole route shows.
     */
    public void zoomToSpan() {
        if (mRouteLine == null) {
            return;
        }
        // Each bound starts at its opposite extreme, so the first way point sets all four.
        double north = -90, south = 90, east = -180, west = 180;
        for (LatLng point : mRouteLine.getWayPoints()) {
            north = Math.max(north, point.latitude);
            south = Math.min(south, point.latitude);
            east = Math.max(east, point.longitude);
            west = Math.min(west, point.longitude);
        }
        // The wider of the latitude and longitude spans decides the zoom.
        double span = Math.max(north - south, east - west);
        // The zoom is log2 of 360 over the span, clamped to 3..19: a span of 0.5 degrees gives
        // log2(720), about 9.49. A span of 0 or less gives 19; that is one point, or no points,
        // where the bounds stay inverted and the span is -180.
        float zoom = span <= 0 ? 19 : (float) Math.max(3, Math.min(19, Math.log(360 / span) / Math.log(2)));
        // The centre is the middle of the bounding box, which need not lie on the route.
        LatLng center = new LatLng((north + south) / 2, (east + west) / 2);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(center).zoom(zoom).build()));
    }
}
