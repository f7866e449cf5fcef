/*
 * Handles each location fix for LocationActivity. It records the fix's city for the search button
 * and replaces the current-position marker. It also drops any selected marker, recenters through
 * moveMapTo and reverse geocodes the fix so the suggestion list is rebuilt around it.
 */
package com.welmerex.mobileark.ui.activity.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;

class CurrentLocationListener implements BDLocationListener {
	final LocationActivity activity;

	CurrentLocationListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation result) {
		// A null fix is ignored, and so is a fix that arrives after onDestroy has cleared mapView.
		if ((result == null) || (activity.mapView == null))
			return;
		
		activity.city = result.getCity();
		LatLng l = new LatLng(result.getLatitude(), result.getLongitude());
		
		if (activity.selectedMarker != null) {
			activity.selectedMarker.remove();
			activity.selectedMarker = null;
		}
		
		if (activity.currentMarker != null) {
			activity.currentMarker.remove();
			activity.currentMarker = null;
		}
		
		activity.currentMarker = activity.addMarker(l, activity.currentIcon);
		activity.moveMapTo(l);
		activity.reverseGeocode(l);
	}
}
