/* Stand-in for the map, location and route SDK, which is not served here: only the members that the app calls. */
package com.baidu.mapapi.map;

public class Marker {
}
