package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;

import com.welmerex.util.KeyboardPopup;

/**
 * Opens the keypad on the confirm-password field, anchored to contentLayout.
 */
class QueryPwdClickListener implements View.OnClickListener {
	final SecurityPwdPadFragment fragment;

	QueryPwdClickListener(SecurityPwdPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		new KeyboardPopup(fragment.activity, fragment.queryPwdEdit).show(fragment.contentLayout, "", "");
	}
}
