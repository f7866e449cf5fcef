/*
 * Swaps a contact's placeholder for the loaded avatar once Universal Image Loader finishes. Only
 * onLoadingComplete does anything: it makes the image view visible and, when a holder was given,
 * hides the row's contact_header view. The started, failed and cancelled callbacks leave the views
 * unchanged, so after a failed load the placeholder stays as it was.
 */
package com.welmerex.mobileark.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.welmerex.mobileark.pad.chat.adapter.common.CommonItemHolder;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class HeaderImageLoadingListener implements ImageLoadingListener {
	final GroupChatMemberAdapter owner;
	final ImageView imageView;
	final CommonItemHolder itemView;

	HeaderImageLoadingListener(GroupChatMemberAdapter owner,
			ImageView imageView, CommonItemHolder itemView) {
		this.owner = owner;
		this.imageView = imageView;
		this.itemView = itemView;
	}

	public void onLoadingStarted(String imageUri, View view) {

	}

	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	public void onLoadingCancelled(String imageUri, View view) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		imageView.setVisibility(View.VISIBLE);
		// itemView may be null, in which case only the image view is shown.
		if (itemView != null)
			itemView.findView(R.id.contact_header).setVisibility(View.INVISIBLE);
	}

}
