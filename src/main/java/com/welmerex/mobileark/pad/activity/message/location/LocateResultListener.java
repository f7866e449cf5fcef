/*
 * Stores the reported city for keyword searches, replaces the current-position marker, removes any
 * selected marker, centres the map on the fix and starts a reverse geocode there.
 */
package com.welmerex.mobileark.pad.activity.message.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;

class LocateResultListener implements BDLocationListener {
    final LocationPadActivity activity;

    LocateResultListener(LocationPadActivity locationActivity) {
	activity = locationActivity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
	// Skipped once onDestroy has set mapView to null, so a late fix does not touch the destroyed
	// map.
	if (location != null && activity.mapView != null) {
	    activity.city = location.getCity();
	    LatLng currentLatLng = new LatLng(location.getLatitude(),
		    location.getLongitude());

	    // Remove old marker
	    if (activity.selectedMarker != null) {
		activity.selectedMarker.remove();
		activity.selectedMarker = null;
	    }

	    if (activity.currentMarker != null) {
		activity.currentMarker.remove();
		activity.currentMarker = null;
	    }

	    activity.currentMarker = activity.addMarker(currentLatLng, activity.currentDot);
	    activity.moveMapTo(currentLatLng);
	    activity.searchLocation(currentLatLng);
	}
    }
}
