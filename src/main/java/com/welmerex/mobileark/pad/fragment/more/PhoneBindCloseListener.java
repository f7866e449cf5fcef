/*
 * Close handler for phone binding. Like the back handler, it finishes the host activity, which
 * also tears down its fragments.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;

class PhoneBindCloseListener implements View.OnClickListener {
	final PhoneBindPadFragment fragment;
	
	PhoneBindCloseListener(PhoneBindPadFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.activity.finish();
	}

}
