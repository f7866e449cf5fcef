package com.welmerex.mobileark.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the comment's send button only while the input holds more than blanks.
 */
class ChannelTextWatcher implements TextWatcher {
	final ChannelInputLinearlayout layout;

	ChannelTextWatcher(ChannelInputLinearlayout layout) {
		this.layout = layout;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		layout.sendButton.setEnabled(s.toString().trim().length() > 0);
	}
}
