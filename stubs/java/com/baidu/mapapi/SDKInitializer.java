/* Stand-in for the map, location and route SDK, which is not served here: only the members that the app calls. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
