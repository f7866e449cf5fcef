package com.welmerex.mobileark.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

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
	 * After a failed load, the image chip is hidden and the text circle is shown in its place,
	 * added beside it when only the image chip was put in the container.
	 */
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		view.setVisibility(View.GONE);
		if (circleView.getParent() == null && view.getParent() instanceof ViewGroup) {
			ViewGroup container = (ViewGroup) view.getParent();
			container.addView(circleView, container.indexOfChild(view));
		}
		circleView.setVisibility(View.VISIBLE);
	}

	public void onLoadingStarted(String imageUri, View view) {

	}	
}
