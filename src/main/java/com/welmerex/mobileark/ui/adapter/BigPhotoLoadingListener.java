/*
 * Image-loader listener: once a photo finishes loading, it makes the target view visible and hides
 * the alphaText of the given StructureViewHolder. The start, failure and cancel callbacks do
 * nothing, so after a failure the view keeps its prior visibility.
 */
package com.welmerex.mobileark.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class BigPhotoLoadingListener implements ImageLoadingListener {

	final SearchResultAdapter adapter;
	final StructureViewHolder itemHolder;

	BigPhotoLoadingListener(SearchResultAdapter searchResultAdapter,
			StructureViewHolder itemHolder) {
		adapter = searchResultAdapter;
		this.itemHolder = itemHolder;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		view.setVisibility(View.VISIBLE);
		// itemHolder may be null; then only the loaded view is shown.
		if (itemHolder != null) {
			itemHolder.alphaText.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
