/*
 * Handles the keyboard's send or Enter action in the search box. If the box has text, it shows a
 * wait dialog, queues a session search on the activity's handler and clears the earlier remote
 * results. If the box is empty, it shows a toast instead.
 */
package com.welmerex.mobileark.ui.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class SearchAllEditorActionListener implements TextView.OnEditorActionListener {
	final SearchAllActivity searchActivity;

	SearchAllEditorActionListener(SearchAllActivity searchAllActivity) {
		this.searchActivity = searchAllActivity;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Acts only on IME_ACTION_SEND or the Enter key, and only while
		// ContactConfig.isDirty is set. Everything else passes through.
		if (!((actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) && ContactConfig.isDirty)) {
			// Returns false on every path, so the editor's default handling of the action still
			// runs.
			return false;
		}
		if (!TextUtils.isEmpty(this.searchActivity.searchInput.getText().toString())) {
			this.searchActivity.showWaitDialog();
			// Message 2 makes SearchUiHandler call searchSessions; the 10 ms delay lets this
			// callback and the dialog call finish before the search runs.
			this.searchActivity.remoteHandler.sendEmptyMessageDelayed(2, 10);
			this.searchActivity.remoteResults.clear();
			return false;
		}
		this.searchActivity.showToast(AppUtils
				.getString2(R.string.contact_search_not_empty));
		return false;
	}
}
