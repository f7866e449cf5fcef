/*
 * Image loader callback for EnlargePhotoActivity: once the remote image finishes loading, the
 * local photo view is hidden and the remote one shown. Cancel, failure and start do nothing, so a
 * failed load leaves both views as they were.
 */
package com.welmerex.mobileark.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class EnlargePhotoLoadingListener implements ImageLoadingListener {
	final EnlargePhotoActivity	activity;

	EnlargePhotoLoadingListener(EnlargePhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		this.activity.localPhotoView.setVisibility(View.GONE);
		this.activity.remotePhotoView.setVisibility(View.VISIBLE);

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}
}
