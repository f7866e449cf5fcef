package com.welmerex.mobileark.pad.activity.message.location;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.model.LatLng;
import com.welmerex.mobileark.ui.activity.location.SearchLocationItem;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final LocationPadActivity activity;

    ItemClickListener(LocationPadActivity locationActivity) {
	activity = locationActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
	    long id) {
	activity.searchEdit.clearFocus();
	activity.searchEdit.setText("");
	// selectedItem must already be set; showReverseResult sets it to the first row.
	activity.selectedItem.setFlag(false);
	// Position 0 is the list's pull-to-refresh header.
	SearchLocationItem item = activity.locationItems.get(position - 1);
	item.setFlag(true);
	LatLng location = item.getLocation();

	// Remove old marker
	if (activity.selectedMarker != null) {
	    activity.selectedMarker.remove();
	    activity.selectedMarker = null;
	}

	// The old marker is removed first so only one selection marker remains. moveMapTo then
	// suppresses the reverse-geocode, so the list keeps the clicked row.
	activity.selectedMarker = activity.addMarker(location, activity.selectedDot);
	activity.moveMapTo(location);
	activity.selectedItem = item;
	activity.adapter.notifyDataSetChanged();
    }
}
