package com.welmerex.mobileark.ui.activity.mcm;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Follows the document search input: with text the clear and search buttons show; emptied, the
 * old results go and the note shows again. The search itself runs on the editor action or a tap.
 */
class SearchTextWatcher implements TextWatcher {
	final DocFileSearchActivity activity;

	SearchTextWatcher(DocFileSearchActivity activity) {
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
		if (!TextUtils.isEmpty(s)) {
			activity.clearView.setVisibility(View.VISIBLE);
			activity.cancelView.setVisibility(View.VISIBLE);
		} else {
			activity.clearView.setVisibility(View.INVISIBLE);
			activity.registerReceivers();
			activity.noteView.setVisibility(View.VISIBLE);
		}
	}
}
