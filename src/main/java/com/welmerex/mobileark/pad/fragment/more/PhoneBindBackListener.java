/*
 * Back button handler for phone binding that finishes the fragment's host activity instead of
 * popping the fragment.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;

class PhoneBindBackListener implements View.OnClickListener {
	final PhoneBindPadFragment fragment;
	
	PhoneBindBackListener(PhoneBindPadFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.activity.finish();
	}

}
