/*
 * Reacts to a contact photo load started by ContactSelectAdapter: when the load completes it shows
 * the photo view and hides the initials avatar of the same row.
 */
package com.welmerex.mobileark.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.welmerex.mobileark.pad.chat.adapter.common.CommonItemHolder;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ContactSelectImageListener implements ImageLoadingListener {
	final ImageView imageView;
	final CommonItemHolder holder;
	final ContactSelectAdapter owner;

	ContactSelectImageListener(ContactSelectAdapter adapter, ImageView imageView,
			CommonItemHolder holder) {
		this.owner = adapter;
		this.imageView = imageView;
		this.holder = holder;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Only completion changes visibility; failed, cancelled or started loads do nothing, so
		// the row keeps the initials that bindContact set up.
		imageView.setVisibility(View.VISIBLE);
		if (holder != null) {
			holder.findView(R.id.contact_header).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

}
