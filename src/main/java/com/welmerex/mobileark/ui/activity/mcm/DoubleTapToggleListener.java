/*
 * Double tap shows the preview taskbar when it is GONE and sets it to GONE in every other state,
 * including INVISIBLE.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class DoubleTapToggleListener
		extends GestureDetector.SimpleOnGestureListener {

	final DocFilePreviewActivity activity;

	DoubleTapToggleListener(DocFilePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		boolean isShow = activity.taskbar
				.getVisibility() == View.GONE;
		if (isShow) {
			activity.taskbar.setVisibility(View.VISIBLE);
			return true;
		} else {
			activity.taskbar.setVisibility(View.GONE);
			// Only the show case consumes the tap; hiding returns the base listener's result,
			// which for SimpleOnGestureListener is false.
			return super.onDoubleTap(e);
		}

	}

}
