/*
 * Matches AvatarLoadingListener: a completed load shows MoreFragment's faceImage and hides
 * faceView. The cancelled, failed and started callbacks do nothing, so after a failed or cancelled
 * load the placeholder view stays visible.
 */
package com.welmerex.mobileark.ui.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class SecondAvatarLoadingListener implements ImageLoadingListener {
	
	final MoreFragment ownerFragment;

	SecondAvatarLoadingListener(MoreFragment fragment) {
		ownerFragment = fragment;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		ownerFragment.faceImage.setVisibility(View.VISIBLE);
		ownerFragment.faceView.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {

	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}
}
