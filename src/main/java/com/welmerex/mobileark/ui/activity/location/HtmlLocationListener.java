/*
 * Handles location fixes for HtmlLocationActivity. The fix's city becomes the search keyword, and
 * its position becomes originLatLng, the point HtmlMapStatusListener measures the search range
 * from. The current marker is redrawn with dotIcon, the fix is reverse geocoded and centered, and
 * the confirm title is enabled.
 */
package com.welmerex.mobileark.ui.activity.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;

class HtmlLocationListener implements BDLocationListener {
	final HtmlLocationActivity activity;

	HtmlLocationListener(HtmlLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation result) {
		if ((result == null) || (activity.mapView == null))
			return;
		
		activity.searchKeyword = result.getCity();
		LatLng l = new LatLng(result.getLatitude(), result.getLongitude());
		activity.originLatLng = l;
		
		if (activity.selectedMarker != null) {
			activity.selectedMarker.remove();
			activity.selectedMarker = null;
		}
		
		if (activity.currentMarker != null) {
			activity.currentMarker.remove();
			activity.currentMarker = null;
		}
		
		activity.currentMarker = activity.addMarker(l, activity.dotIcon);
		activity.reverseGeocode(l);
		activity.moveMapTo(l);
		activity.rightTitle.setEnabled(true);
	}
}
