/*
 * Map camera listener: starting a move clears the search box, and finishing one reverse-geocodes
 * the new centre unless a moveMapTo call suppressed it.
 */
package com.welmerex.mobileark.pad.activity.message.location;

import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.MapStatus;

class MapStatusListener implements OnMapStatusChangeListener {
    final LocationPadActivity activity;

    MapStatusListener(LocationPadActivity locationActivity) {
	activity = locationActivity;
    }

    @Override
    public void onMapStatusChange(MapStatus status) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
	activity.mapChangeCount++;

	if (activity.autoRecenter == true) {
	    activity.searchLocation(
		    activity.baiduMap.getMapStatus().target);
	}

	// After moveMapTo (count 0, autoRecenter false) the finish raises the count to 1, skips the
	// search, then restores autoRecenter so that later user drags search again.
	if (activity.mapChangeCount >= 1) {

	    activity.autoRecenter = true;
	}
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
	activity.searchEdit.clearFocus();
	activity.searchEdit.setText("");
    }
}
