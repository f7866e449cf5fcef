package com.welmerex.mobileark.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows the image view once loading succeeds. Cancelled and failed loads leave the view unchanged.
 */
class ThumbnailLoadingListener implements ImageLoadingListener {

	final SearchResultAdapter holder;
	final StructureViewHolder itemHolder;

	ThumbnailLoadingListener(SearchResultAdapter searchResultAdapter,
			StructureViewHolder itemHolder) {
		holder = searchResultAdapter;
		this.itemHolder = itemHolder;
	}

	public void onLoadingCancelled(String paramString, View paramView) {
	}

	public void onLoadingComplete(String paramString, View paramView,
			Bitmap paramBitmap) {
		paramView.setVisibility(View.VISIBLE);
		if (itemHolder != null) {
			// INVISIBLE keeps alphaText's layout space. The holder may be null.
			itemHolder.alphaText.setVisibility(View.INVISIBLE);
		}
	}

	public void onLoadingFailed(String paramString, View paramView,
			FailReason paramFailReason) {
	}

	public void onLoadingStarted(String paramString, View paramView) {
	}
}
