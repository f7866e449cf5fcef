/*
 * Forwards reverse geocoding answers to LocationActivity.showReverseResult, which rebuilds the
 * suggestion list and its selection. Forward geocoding results are received but ignored.
 */
package com.welmerex.mobileark.ui.activity.location;

import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

class GeoCoderListener implements OnGetGeoCoderResultListener {
	final LocationActivity activity;

	GeoCoderListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		activity.showReverseResult(result);
	}
}
