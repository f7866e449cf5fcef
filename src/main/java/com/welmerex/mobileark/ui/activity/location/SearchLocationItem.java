/*
 * Holds a place's name, address and map coordinate plus a boolean flag, each reached through plain
 * getters and setters that do no checking.
 */
package com.welmerex.mobileark.ui.activity.location;

import com.baidu.mapapi.model.LatLng;

public class SearchLocationItem {
	private String name;
	/**
	 * Stays false until setFlag is called.
	 */
	private boolean flag;
	private String address;
	private LatLng location;

	public void setLocation(LatLng location) {
		this.location = location;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean isFlag() {
		return flag;
	}

	public String getName() {
		return name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}
	
	public LatLng getLocation() {
		return location;
	}
}
