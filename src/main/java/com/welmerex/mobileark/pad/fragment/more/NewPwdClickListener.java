package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;

import com.welmerex.util.KeyboardPopup;

/**
 * Opens the keypad on the new-password field, anchored to contentLayout.
 */
class NewPwdClickListener implements View.OnClickListener {
	final SecurityPwdPadFragment fragment;

	NewPwdClickListener(SecurityPwdPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		new KeyboardPopup(fragment.activity, fragment.newPwdEdit).show(fragment.contentLayout, "", "");
	}
}
