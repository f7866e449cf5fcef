/*
 * Keeps the image screen's page indicator in step with the gallery by passing each newly selected
 * position to setSelectedDot; clearing the selection changes nothing.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.view.View;
import android.widget.AdapterView;

class GallerySelectionListener implements android.widget.AdapterView.OnItemSelectedListener {
	final AppImagesActivity activity;

	GallerySelectionListener(AppImagesActivity imagesActivity) {
		super();
		activity = imagesActivity;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		activity.setSelectedDot(position);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
