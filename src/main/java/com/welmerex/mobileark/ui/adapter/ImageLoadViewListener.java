/*
 * Image-loading callback bound to one contact row's holder: once a photo loads it hides the text
 * placeholder and shows the badge; start, cancel and failure do nothing, so the placeholder stays
 * up when loading fails.
 */
package com.welmerex.mobileark.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadViewListener implements ImageLoadingListener{
	final StructureTreeAdapter parent;
	final ContactItemHolder holder;
	
	ImageLoadViewListener(StructureTreeAdapter parent,ContactItemHolder holder) {
		this.parent = parent;
		this.holder = holder;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// INVISIBLE keeps the placeholder's space, so the row layout doesn't shift.
		holder.placeholderText.setVisibility(View.INVISIBLE);		
		holder.avatarBadge.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}
}
