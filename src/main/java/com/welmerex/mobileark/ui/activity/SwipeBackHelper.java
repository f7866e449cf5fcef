/*
 * Wraps an activity in a swipe-back layout. setupSwipeBack clears the window and decor
 * backgrounds, inflates the layout and registers SwipeBackCloseListener; attachToActivity then
 * hands the activity to that layout. setupSwipeBack must run first, or attachToActivity
 * dereferences a null layout, and findViewById returns null until it has run.
 */
package com.welmerex.mobileark.ui.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.welmerex.mobileark.ui.widget.SwipeBackLayout;
import com.gzcentaline.mcoaark.R;

public class SwipeBackHelper {
	Activity activity;
	private SwipeBackLayout swipeBackLayout;

	public SwipeBackHelper(Activity activity) {
		this.activity = activity;
	}

	public View findViewById(int id) {
		if (swipeBackLayout != null) {
			return swipeBackLayout.findViewById(id);
		}
		return null;
	}

	public void setupSwipeBack() {
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		activity.getWindow().getDecorView().setBackgroundDrawable(null);
		swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(activity).inflate(R.layout.swipeback_layout,
				null);
		swipeBackLayout.addSwipeListener(new SwipeBackCloseListener(this));
	}

	public void attachToActivity() {
		swipeBackLayout.attachToActivity(activity);
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}
}
