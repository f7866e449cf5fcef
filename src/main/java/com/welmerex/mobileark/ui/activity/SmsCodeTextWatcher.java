package com.welmerex.mobileark.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the VPN SMS code's clear button while the code field holds text.
 */
class SmsCodeTextWatcher implements TextWatcher {
	final LoginActivity activity;

	SmsCodeTextWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.clearCodeImage.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
