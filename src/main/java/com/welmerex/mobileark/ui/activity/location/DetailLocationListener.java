/*
 * Handles location fixes for DetailActivity by replacing its current-position marker and
 * recentering the map, skipping the first fix. Every call advances the mode counter and logs it,
 * including the skipped first one.
 */
package com.welmerex.mobileark.ui.activity.location;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;

class DetailLocationListener implements BDLocationListener {
	final DetailActivity activity;

	DetailLocationListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation result) {
		if ((result == null) || (activity.mapView == null))
			return;
		
		Log.d("num", String.valueOf(++activity.mode));

		// the first location fix is ignored
		++activity.locateCount;
		// locateCount is 1 on the first call, so a marker is drawn only from the second fix on.
		if (activity.locateCount <= 1) return;
		
		final LatLng l = new LatLng(result.getLatitude(), result.getLongitude());
		if (activity.currentMarker != null) {
			activity.currentMarker.remove();
			activity.currentMarker = null;
		}
		
		activity.currentMarker = activity.addMarker(l, activity.currentIcon);
		activity.moveMapTo(l);
	}
}
