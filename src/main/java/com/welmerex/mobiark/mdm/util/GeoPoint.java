/*
 * Stores a position in whole millionths of a degree and returns it either raw or as whole degrees.
 */
package com.welmerex.mobiark.mdm.util;

public class GeoPoint {

	private int Latitude;//纬度，单位为百万分之一度
	private int Longitude;//经度，单位为百万分之一度
	
	GeoPoint(int latitude, int longitude) {
		super();
		Latitude = latitude;
		Longitude = longitude;
	}

	
	public int getLatitude() {
		// Integer division truncates toward zero: 39915000 gives 39, and -500000 gives 0.
		return Latitude/1000000;
	}
	
	public int getLatitudeE6() {
		return Latitude;
	}

	public int getLongitude() {
		return Longitude/1000000;
	}
	
	public int getLongitudeE6() {
		return Longitude;
	}
}
