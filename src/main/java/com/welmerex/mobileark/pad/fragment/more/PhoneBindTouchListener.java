/*
 * Forwards each touch to the fragment's gesture detector. It returns false, so the event is not
 * consumed and the view still handles it as usual.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.view.MotionEvent;
import android.view.View;

class PhoneBindTouchListener implements View.OnTouchListener {
	final PhoneBindPadFragment fragment;
	
	PhoneBindTouchListener(PhoneBindPadFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		fragment.gestureDetector.onTouchEvent(event);
		return false;
	}

}
