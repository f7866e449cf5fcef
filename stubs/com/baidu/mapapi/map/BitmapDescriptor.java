/*
 * Stand-in for the map SDK's com.baidu.mapapi.map.BitmapDescriptor: a marker's image, kept as
 * the drawable resource it came from.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
