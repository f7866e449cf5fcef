/*
 * Image-loader callback for a member row's photo. When the image arrives it hides the row's
 * initials header and shows the image view. When loading fails it hides the image view, so the
 * initials remain. Cancel and start need no action.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AvatarLoadListener implements ImageLoadingListener{
	
	// avatar onload listener;
	final MemberViewHolder holder;
	final GroupMemberAdapter adapter;
	
	AvatarLoadListener(GroupMemberAdapter adapter,MemberViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	public void onLoadingCancelled(String imageUri, View view) {
		
	}

	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// A null holder skips the header step but the loaded image view is still made visible.
		if (this.holder != null) {
			this.holder.headerText.setVisibility(View.GONE);
		}
		view.setVisibility(View.VISIBLE);
	}

	public void onLoadingFailed(String imageUri, View view, FailReason reason) {
		view.setVisibility(View.GONE);
	}

	public void onLoadingStarted(String imageUri, View view) {

	}
}
