package com.welmerex.mobileark.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.welmerex.mobileark.ui.widget.CircleView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Swaps the placeholder CircleView for the loaded photo.
 */
class CircleViewImageLoadListener implements ImageLoadingListener {
	final AddContactItemClickListener owner;
	final CircleView view;

	CircleViewImageLoadListener(AddContactItemClickListener owner, CircleView view) {
		this.owner = owner;
		this.view = view;

	}

	@Override
	public void onLoadingCancelled(String imageUri, View imageView) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View imageView, Bitmap bitmap) {
		// GONE, so the placeholder gives up its layout space.
		imageView.setVisibility(View.VISIBLE);
		this.view.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View imageView, FailReason reason) {
		// INVISIBLE: the image keeps its space and the placeholder is left as it was.
		imageView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onLoadingStarted(String imageUri, View imageView) {
	}
}
