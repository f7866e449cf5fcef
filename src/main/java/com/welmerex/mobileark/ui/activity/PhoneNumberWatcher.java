package com.welmerex.mobileark.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the phone number's clear button while the number field holds text.
 */
class PhoneNumberWatcher implements TextWatcher {
	final PhoneBindActivity activity;

	PhoneNumberWatcher(PhoneBindActivity activity) {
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
		activity.phoneClearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
