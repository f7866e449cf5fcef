/*
 * Restarts the place keyword search from page 0 whenever the search box text is not blank.
 */
package com.welmerex.mobileark.pad.activity.message.location;

import android.text.Editable;
import android.text.TextWatcher;

import com.welmerex.contact.connect.util.StringValidator;

class SearchTextWatcher implements TextWatcher {
    final LocationPadActivity activity;

    SearchTextWatcher(LocationPadActivity locationActivity) {
	activity = locationActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
	// Blank text, such as the empty string set by ItemClickListener and MapStatusListener, leaves
	// the list alone. Any other text clears the list and restarts paging at 0 before searchPoi.
	if (!StringValidator.isBlank(activity.searchEdit.getText().toString().trim())) {
	    activity.locationItems.clear();
	    activity.adapter.notifyDataSetChanged();
	    activity.pageNum = 0;
	    activity.hasMore = true;
	    activity.searchPoi();
	}
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
	    int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
