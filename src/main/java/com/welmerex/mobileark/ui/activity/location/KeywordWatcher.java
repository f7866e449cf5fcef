package com.welmerex.mobileark.ui.activity.location;

import android.text.Editable;
import android.text.TextWatcher;

import com.welmerex.contact.connect.util.StringValidator;

/**
 * The search button of SearchActivity is usable only while the keyword is not blank.
 */
class KeywordWatcher implements TextWatcher {
	final SearchActivity activity;

	KeywordWatcher(SearchActivity activity) {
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
		activity.okButton.setEnabled(!StringValidator.isBlank(s.toString()));
	}
}
