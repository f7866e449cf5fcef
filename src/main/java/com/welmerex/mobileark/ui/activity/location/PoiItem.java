/*
 * Plain holder for one search result's name, address and map coordinate, filled in from a Baidu
 * PoiInfo and read by the adapter's rows.
 */
package com.welmerex.mobileark.ui.activity.location;

import com.baidu.mapapi.model.LatLng;

public class PoiItem {
	private String name;
	private String address;
	
	private LatLng location;
	
	public String getName() {
		return name;
	}
	
	public void setLocation(LatLng location) {
		this.location = location;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
	public LatLng getLocation() {
		return location;
	}
}
