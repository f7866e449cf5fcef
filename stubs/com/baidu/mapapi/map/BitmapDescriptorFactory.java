/*
 * Stand-in for the map SDK's com.baidu.mapapi.map.BitmapDescriptorFactory. Activities call it in
 * field initialisers, before they have a context, so the resource is only named here and read
 * when the map draws it.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
