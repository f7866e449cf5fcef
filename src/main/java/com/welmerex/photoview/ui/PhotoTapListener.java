package com.welmerex.photoview.ui;

import android.view.View;

import com.welmerex.photoview.PhotoView;

/**
 * A tap on a picture closes the viewer.
 */
class PhotoTapListener implements PhotoView.OnPhotoTapListener {
	final ImagePagerAdapter adapter;

	PhotoTapListener(ImagePagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		adapter.activity.finish();
	}
}
