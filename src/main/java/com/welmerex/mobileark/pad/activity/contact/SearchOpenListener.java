/*
 * Opens the search box on tap: it hides the search icon, shows the input, makes it focusable in
 * touch mode, focuses it and raises the soft keyboard.
 */
package com.welmerex.mobileark.pad.activity.contact;

import android.annotation.SuppressLint;
import android.view.View;

import com.welmerex.util.KeyboardUtils;

class SearchOpenListener implements View.OnClickListener {

	AddContactActivityPad activity;

	SearchOpenListener(AddContactActivityPad activity) {

		this.activity = activity;

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {

		activity.searchIcon.setVisibility(View.GONE);

		activity.searchInput.setVisibility(View.VISIBLE);

		// Focus must be allowed before requestFocus, or the request is refused.
		activity.searchInput.setFocusable(true);

		activity.searchInput.setFocusableInTouchMode(true);

		activity.searchInput.requestFocus();

		KeyboardUtils.showKeyboard(activity.searchInput);

	}

}
