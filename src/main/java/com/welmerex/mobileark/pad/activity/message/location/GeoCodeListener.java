/*
 * Receives GeoCoder callbacks for LocationPadActivity. Forward geocode results are ignored, and
 * reverse geocode results started by searchLocation go to showReverseResult, which rebuilds the
 * nearby place list.
 */
package com.welmerex.mobileark.pad.activity.message.location;

import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

class GeoCodeListener implements OnGetGeoCoderResultListener {
    final LocationPadActivity activity;

    GeoCodeListener(LocationPadActivity locationActivity) {
	activity = locationActivity;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult res) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseResult) {
	activity.showReverseResult(reverseResult);
    }
}
