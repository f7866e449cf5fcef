/*
 * Hides the soft keyboard from the view that just lost focus. Gaining focus is ignored.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;

import com.welmerex.util.KeyboardUtils;

class ScreenshotFocusListener implements View.OnFocusChangeListener {
	final ScreenshotPadFragment fragment;
	
	ScreenshotFocusListener(ScreenshotPadFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			KeyboardUtils.hideSoftInput(v);
		}
	}

}
