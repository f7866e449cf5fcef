/*
 * Starts a search from the keyboard's send action or an Enter key event, but only while
 * ContactConfig.isDirty is set. Empty input only shows a toast. Otherwise the input becomes
 * searchKeyword, a wait dialog opens, and message 2 is posted to handler11 after 10 ms.
 */
package com.welmerex.mobileark.ui.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	SearchEditorActionListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView textView, int action, KeyEvent event) {
		if ((action == EditorInfo.IME_ACTION_SEND
				|| (event != null
				&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
				&& ContactConfig.isDirty) {
			if (TextUtils.isEmpty(activity.searchInput.getText().toString())) {
				activity.showToast(AppUtils.getString2(R.string.contact_search_not_empty));
			} else {
				activity.searchKeyword = activity.searchInput.getText().toString();
				activity.showWaitDialog();
				activity.handler11.sendEmptyMessageDelayed(2, 10L);
				// Earlier contact rows are dropped; case 1109 of SearchActivityHandler appends new
				// pages to this same list.
				activity.contactResults.clear();
			}
		}
		return false;
	}
	
	final SearchActivity activity;
}
