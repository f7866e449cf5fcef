/*
 * Stand-in for the map SDK's forward-geocoding result; the app asks for none, so it is empty.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
