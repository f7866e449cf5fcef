package com.welmerex.mobileark.ui.fragment;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers the HTML5 page's getLocation call with the first fix (latitude, longitude, accuracy in
 * metres, address), then stops the location client so the next call may start again.
 */
class HtmlLocationListener implements BDLocationListener {
	final Html5Fragment fragment;

	HtmlLocationListener(Html5Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		int callbackId = fragment.mGetLocationCallBackId;
		if (location == null || callbackId == -1) {
			return;
		}
		fragment.mGetLocationCallBackId = -1;
		if (fragment.locationClient != null) {
			fragment.locationClient.unRegisterLocationListener(this);
			fragment.locationClient.stop();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("latitude", location.getLatitude());
		map.put("longitude", location.getLongitude());
		map.put("accuracy", location.getRadius());
		map.put("address", location.getAddrStr());
		fragment.callbackSuccess(callbackId, map);
	}
}
