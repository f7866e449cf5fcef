/*
 * Handles a tap in LocationActivity's suggestion list. The check flag moves from selectedItem to
 * the tapped entry, the selected marker is redrawn there and the map recenters on it. Recentering
 * goes through moveMapTo, which pauses follow-map geocoding, so the resulting map move does not
 * rebuild the list.
 */
package com.welmerex.mobileark.ui.activity.location;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.model.LatLng;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final LocationActivity activity;

	ItemClickListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// selectedItem must be non-null here, since its flag is cleared first.
		activity.selectedItem.setFlag(false);
		SearchLocationItem item = (SearchLocationItem) activity.items.get(position);
		item.setFlag(true);
		
		LatLng l = item.getLocation();
		if (activity.selectedMarker != null) {
			activity.selectedMarker.remove();
			activity.selectedMarker = null;
		}
		activity.selectedMarker = activity.addMarker(l, activity.selectedIcon);
		activity.moveMapTo(l);
		activity.selectedItem = item;
		activity.adapter.notifyDataSetChanged();
	}
}
