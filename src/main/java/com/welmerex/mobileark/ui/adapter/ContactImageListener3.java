/*
 * Reacts to a finished avatar load by making selfHolder's avatar visible and, when otherHolder is
 * given, hiding its header text, so the photo replaces the text placeholder. Cancelled, failed and
 * started loads change nothing; getView passes the same holder as both arguments.
 */
package com.welmerex.mobileark.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ContactImageListener3 implements ImageLoadingListener {
    final ContactListAdapter2 adapter;
	final SearchViewHolder selfHolder;
	final SearchViewHolder otherHolder;

	ContactImageListener3(ContactListAdapter2 adapter, SearchViewHolder selfHolder, SearchViewHolder otherHolder) {
		this.adapter = adapter;
		this.selfHolder = selfHolder;
		this.otherHolder = otherHolder;
	}

	public void onLoadingCancelled(String imageUri, View view) {}

	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		selfHolder.avatar.setVisibility(View.VISIBLE);

		if(this.otherHolder != null){

			otherHolder.typeText.setVisibility(View.GONE);
		}
	}

	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

	public void onLoadingStarted(String imageUri, View view) {}
}
