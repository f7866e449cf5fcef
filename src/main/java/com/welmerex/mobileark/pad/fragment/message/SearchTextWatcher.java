/*
 * Drives keyword search in an IMSelectReplyFragment. After each edit it stores the trimmed text as
 * the fragment's keyword. For a non-empty keyword, it hides the index bar and schedules message 1
 * on messageHandler, where the filtering runs.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

    final IMSelectReplyFragment outerFragment;

    SearchTextWatcher(final IMSelectReplyFragment fragment){
        outerFragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Removing any pending message 1 first means fast typing triggers one filter. For example,
        // three keys within 50 ms filter once, for the last text.
        outerFragment.messageHandler.removeMessages(1);
        // Trimming makes input of only spaces count as empty.
        outerFragment.keyword = s.toString().trim();
        if (!TextUtils.isEmpty(outerFragment.keyword)) {
            outerFragment.rightIndexList.setVisibility(View.GONE);
            // The 50 ms delay is the debounce window. The filter reads keyword when it runs, not
            // when it is posted.
            outerFragment.messageHandler.sendEmptyMessageDelayed(1, 50);
            outerFragment.searchDeleteButton.setVisibility(View.VISIBLE);
        } else {
            // An empty keyword restores the full list, and the index bar for 20 or more members.
            outerFragment.searchDeleteButton.setVisibility(View.GONE);
            if (outerFragment.searchResults.size() >= 20) {
                outerFragment.rightIndexList.setVisibility(View.VISIBLE);
            }
            outerFragment.adapter.setMembers(outerFragment.searchResults, false);
            outerFragment.adapter.notifyDataSetChanged();
        }
    }
}
