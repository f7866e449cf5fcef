package com.welmerex.mobileark.ui.activity.location;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;

	SearchItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// results holds PoiItem entries. Only lat and lng go back, and the caller reads them with
		// 0 as default.
		// Position 0 is the list's pull-to-refresh header.
		PoiItem p = (PoiItem) activity.results.get(position - 1);
		Intent intent = new Intent();
		intent.putExtra("lat", p.getLocation().latitude);
		intent.putExtra("lng", p.getLocation().longitude);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
