/*
 * Forwards reverse geocoding answers to HtmlLocationActivity.showGeoResult. Forward geocoding
 * results are received and ignored.
 */
package com.welmerex.mobileark.ui.activity.location;

import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

class HtmlGeoCoderListener implements OnGetGeoCoderResultListener {
	final HtmlLocationActivity activity;

	HtmlGeoCoderListener(HtmlLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		activity.showGeoResult(result);
	}

}
