/*
 * Drives local search as the user types. Each change stores the text in activity.searchKey, and
 * while ContactConfig.isDirty is off and the text is not empty, it queues message 1 on the result
 * handler after 200 ms. Empty text, or server mode, hides the search result views and the clear
 * control and shows the tree.
 */
package com.welmerex.mobileark.pad.activity.contact;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.welmerex.contact.config.ContactConfig;

class SearchTextWatcher implements TextWatcher {

	AddContactActivityPad activity;

	SearchTextWatcher(AddContactActivityPad activity) {

		this.activity = activity;

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		// Dropping the queued message first debounces typing: typing "a" then "b" within 200 ms
		// runs one search, 200 ms after "b", with key "ab".
		activity.resultHandler.removeMessages(1);

		activity.searchKey = s.toString();

		if (!TextUtils.isEmpty(s) && !ContactConfig.isDirty) {

			activity.resultHandler.sendEmptyMessageDelayed(1, 200L);

		} else {

			activity.noResultText.setVisibility(View.GONE);

			activity.searchListView.setVisibility(View.GONE);

			activity.noResultLayout.setVisibility(View.GONE);

			activity.structureListView.setVisibility(View.VISIBLE);

			activity.searchDeleteView.setVisibility(View.GONE);

		}

	}

}
