/*
 * Stand-in for the map SDK's com.baidu.mapapi.map.MapStatusUpdate: a new centre and, when given,
 * a new zoom level.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final LatLng target;
    final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
