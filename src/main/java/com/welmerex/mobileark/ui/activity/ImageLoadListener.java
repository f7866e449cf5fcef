package com.welmerex.mobileark.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows a selected member's avatar once its photo has loaded; until then (or if it fails) the
 * round placeholder under it stays in view.
 */
class ImageLoadListener implements ImageLoadingListener {
	final AddContactActivity activity;

	ImageLoadListener(AddContactActivity activity) {
		this.activity = activity;
	}

	public void onLoadingStarted(String imageUri, View view) {
	}

	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	public void onLoadingCancelled(String imageUri, View view) {
	}

	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		view.setVisibility(View.VISIBLE);
	}
}
