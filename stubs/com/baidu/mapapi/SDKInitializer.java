/*
 * Stand-in for the map SDK's com.baidu.mapapi.SDKInitializer. The real SDK loads its native map
 * engine here; the stand-in map (see MapView) is a plain View and needs none, so this only keeps
 * the application context for the other stand-in classes.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** The context given to initialize, or null before it. */
    public static Context getContext() {
        return context;
    }
}
