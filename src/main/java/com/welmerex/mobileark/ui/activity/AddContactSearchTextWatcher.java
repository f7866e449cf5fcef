/*
 * Debounces the search: each edit cancels the pending message 1. For non-empty text while
 * ContactConfig.isDirty is false, it posts the message again 200 ms later, so the search waits for
 * a pause in typing. Otherwise the search views are hidden and the structure list is shown.
 */
package com.welmerex.mobileark.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.welmerex.contact.config.ContactConfig;

class AddContactSearchTextWatcher implements TextWatcher {

  final AddContactActivity activity;

  AddContactSearchTextWatcher(AddContactActivity activity) {
    this.activity = activity;
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override public void afterTextChanged(Editable s) {
    // Removing first means several quick edits within 200 ms lead to a single search.
    activity.requestHandler.removeMessages(1);
    // searchKey is stored before the check, so the handler and load-more paging read the latest
    // text.
    activity.searchKey = s.toString();
    if (!TextUtils.isEmpty(s) && !ContactConfig.isDirty) {
      activity.requestHandler.sendEmptyMessageDelayed(1, 200);
    } else {
      activity.noResultText.setVisibility(View.GONE);
      activity.searchListView.setVisibility(View.GONE);
      activity.noResultLayout.setVisibility(View.GONE);
      activity.structureListView.setVisibility(View.VISIBLE);
      activity.searchDeleteText.setVisibility(View.GONE);
    }
  }
}
