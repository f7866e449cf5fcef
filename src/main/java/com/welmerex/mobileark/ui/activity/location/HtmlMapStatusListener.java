/*
 * Checks each finished map change in HtmlLocationActivity against the allowed range around
 * originLatLng. While autoLocate is set, a center within range, or any center when there is no
 * limit, keeps confirm enabled and calls moveMapTo on it. A center out of range clears the list,
 * disables confirm and shows a toast. autoLocate turns on after two finished changes.
 */
package com.welmerex.mobileark.ui.activity.location;

import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.utils.DistanceUtil;
import com.gzcentaline.mcoaark.R;

class HtmlMapStatusListener implements OnMapStatusChangeListener {
	final HtmlLocationActivity activity;

	HtmlMapStatusListener(HtmlLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		++activity.reverseCount;

		if (activity.autoLocate) {
			// a search range of -1 or 0 means no limit
			if (activity.searchRange != -1d && activity.searchRange != 0) { 
				double s = DistanceUtil.getDistance(activity.originLatLng, arg0.target);
				// Example: with a range of 500 and a distance of 620, this goes to the else
				// branch; a distance of -1 goes there too.
				if ((s != -1d) && (s <= activity.searchRange)) {
					activity.rightTitle.setEnabled(true);
					activity.moveMapTo(activity.baiduMap.getMapStatus().target);
				} else {
					activity.items.clear();
					activity.suggestionAdapter.notifyDataSetChanged();
					activity.rightTitle.setEnabled(false);
					Toast.makeText(activity, R.string.h5_choose_location_out, Toast.LENGTH_SHORT).show();
				}
			} else {
				activity.rightTitle.setEnabled(true);
				activity.moveMapTo(activity.baiduMap.getMapStatus().target);
			}
		}
		
		if (activity.reverseCount >= 2) {
			activity.autoLocate = true;
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
	}	
}
