/*
 * Handles a tap in HtmlLocationActivity's suggestion list. The check flag moves from selectedItem
 * to the tapped entry, the selected marker is redrawn at its position, that spot is reverse
 * geocoded, and the adapter redraws the rows.
 */
package com.welmerex.mobileark.ui.activity.location;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.model.LatLng;

class HtmlItemClickListener implements AdapterView.OnItemClickListener {
	final HtmlLocationActivity activity;

	HtmlItemClickListener(HtmlLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// selectedItem must be non-null here, because its flag is cleared before the tapped entry
		// is fetched.
		activity.selectedItem.setFlag(false);
		SearchLocationItem item = (SearchLocationItem) activity.items.get(position);
		item.setFlag(true);
		
		LatLng l = item.getLocation();
		if (activity.selectedMarker != null) {
			activity.selectedMarker.remove();
			activity.selectedMarker = null;
		}
		
		activity.selectedMarker = activity.addMarker(l, activity.selectedIcon);
		activity.reverseGeocode(l);
		
		activity.selectedItem = item;
		activity.suggestionAdapter.notifyDataSetChanged();
	}
}
