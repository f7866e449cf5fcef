/*
 * Reacts to finished map changes in LocationActivity. Each one raises mapMoveCount and reverse
 * geocodes the new map center while followMap is set. followMap is restored once the count reaches
 * 2, which ends the pause that moveMapTo starts.
 */
package com.welmerex.mobileark.ui.activity.location;

import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.MapStatus;

class MapStatusListener implements OnMapStatusChangeListener {
	final LocationActivity activity;

	MapStatusListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		++activity.mapMoveCount;

		if (activity.followMap) {
			activity.reverseGeocode(activity.baiduMap.getMapStatus().target);
		}
		
		if (activity.mapMoveCount >= 2) {
			activity.followMap = true;
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
	}
}
