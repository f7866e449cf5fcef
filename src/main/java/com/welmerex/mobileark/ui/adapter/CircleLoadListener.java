package com.welmerex.mobileark.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.welmerex.mobileark.ui.widget.CircleView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class CircleLoadListener implements ImageLoadingListener
{
    final ContactCheckListener owner;

	final CircleView circleView;

    CircleLoadListener(ContactCheckListener owner, CircleView circleView)
    {
        this.owner = owner;
		this.circleView = circleView;
    }

	public void onLoadingCancelled(String imageUri, View view) {
	}

	/**
	 * After a load, only the image chip stays visible and its text circle is hidden.
	 */
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		view.setVisibility(View.VISIBLE);
		circleView.setVisibility(View.GONE);
	}

	/**
	 * INVISIBLE still takes up the 40 dp slot next to the text circle.
	 */
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		view.setVisibility(View.INVISIBLE);
	}

	public void onLoadingStarted(String imageUri, View view) {

	}	
}
