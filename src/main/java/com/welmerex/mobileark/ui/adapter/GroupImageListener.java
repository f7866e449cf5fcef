/*
 * Reacts to a member photo load started by GroupSelectAdapter: when the load completes it shows
 * the photo and hides the row's initials avatar.
 */
package com.welmerex.mobileark.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.welmerex.mobileark.pad.chat.adapter.common.CommonItemHolder;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class GroupImageListener implements ImageLoadingListener {
	final ImageView imageView;
	final CommonItemHolder holder;
	final GroupSelectAdapter owner;

	GroupImageListener(GroupSelectAdapter owner,
							 final ImageView imageView, CommonItemHolder holder) {
		this.owner = owner;
		this.imageView = imageView;
		this.holder = holder;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Only completion acts here. Failed or cancelled loads leave the initials that bindMember
		// made visible, and a null holder just skips hiding them.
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
