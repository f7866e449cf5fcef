package com.welmerex.mobileark.ui.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class SearchEditorActionListener2 implements TextView.OnEditorActionListener {
	final SearchAllActivity searchActivity;

	SearchEditorActionListener2(SearchAllActivity searchAllActivity) {
		this.searchActivity = searchAllActivity;
	}

	/**
	 * Returns false on every path, so the editor's default handling of the action still runs.
	 */
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Acts only on IME_ACTION_SEARCH (4) or the Enter key (66), and only while
		// ContactConfig.isDirty is set. Everything else passes through.
		if (!((actionId == 4 || (event != null && event.getKeyCode() == 66)) && ContactConfig.isDirty)) {
			return false;
		}
		if (!TextUtils.isEmpty(this.searchActivity.searchInput.getText().toString())) {
			this.searchActivity.showWaitDialog();
			this.searchActivity.remoteHandler.sendEmptyMessageDelayed(2, 10);
			this.searchActivity.remoteResults.clear();
			return false;
		}
		this.searchActivity.showToast(AppUtils
				.getString2(R.string.contact_search_not_empty));
		return false;
	}
}
