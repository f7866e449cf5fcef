/*
 * Stand-in for the map SDK's POI detail result; the app asks for none, so it is empty.
 */
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
