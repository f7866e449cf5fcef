package com.welmerex.mobileark.ui.activity;

import android.text.Editable;
import android.text.Selection;
import android.widget.CompoundButton;

import com.welmerex.util.LogUtil;

class LoginPasswordVisibilityListener implements
		CompoundButton.OnCheckedChangeListener {
	final LoginActivity activity;

	LoginPasswordVisibilityListener(LoginActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		LogUtil.debug(LoginActivity.TAG, "-----------------" + isChecked);
		if (isChecked) {
			// 144 shows the password as plain text; 129 masks it.
			activity.passwordEdit.setInputType(144);
		} else {
			activity.passwordEdit.setInputType(129);
		}

		// Moves the cursor to the end after the input type change.
		Editable text = activity.passwordEdit.getText();
		Selection.setSelection(text, text.length());
	}
}
