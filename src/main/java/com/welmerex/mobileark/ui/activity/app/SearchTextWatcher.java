package com.welmerex.mobileark.ui.activity.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the search box's clear button only while there is text to clear.
 */
class SearchTextWatcher implements TextWatcher {
	final AppSearchActivity activity;

	SearchTextWatcher(AppSearchActivity searchActivity) {
		activity = searchActivity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		activity.clearView.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
