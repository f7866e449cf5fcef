/*
 * Starts a search when the IME send action or an Enter key event arrives. An empty query only
 * shows a toast. Otherwise the text becomes groupName, the search is prepared, message 2 is queued
 * to searchHandler after 10 ms, and the member list and the checked and disabled id sets are
 * emptied.
 */
package com.welmerex.mobileark.ui.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.welmerex.util.AppUtils;
import com.welmerex.util.KeyboardUtils;
import com.gzcentaline.mcoaark.R;

class ContactsSearchEditorListener implements TextView.OnEditorActionListener {
	final ContactsListActivity	activity;

	ContactsSearchEditorListener(ContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// 点击键盘的发送键或回车键时开始搜索
		if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			if (TextUtils.isEmpty(activity.searchInput.getText().toString())) {
				activity.showToast(AppUtils.getString2(R.string.contact_search_not_empty));
			} else {
				activity.groupName = activity.searchInput.getText().toString();
				activity.prepareSearch();
				activity.searchHandler.sendEmptyMessageDelayed(2, 10);
				activity.allMembers.clear();
				activity.checkedIdsInGroup.clear();
				activity.disabledIds.clear();
				KeyboardUtils.hideKeyboard(activity.searchInput);
			}
		}
		// Returning false lets the editor run its default handling as well.
		return false;
	}
}
