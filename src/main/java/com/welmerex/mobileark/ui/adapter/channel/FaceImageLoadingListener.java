/*
 * Switches a self row from its initials to the avatar image once ImageLoader reports that the load
 * completed. Start, failure and cancellation change nothing, so the initials set by bindSelfItem
 * stay visible in those cases.
 */
package com.welmerex.mobileark.ui.adapter.channel;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class FaceImageLoadingListener implements ImageLoadingListener{
	final ContentListAdapter adapter;
	final ItemViewHolder holder;
	FaceImageLoadingListener(ContentListAdapter adapter,ItemViewHolder holder){
		this.adapter=adapter;
		this.holder=holder;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
	}

	/**
	 * Only visibility is changed here; the loaded bitmap is not used.
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		holder.avatarView.setVisibility(View.VISIBLE);
		holder.nameView.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
	
}
