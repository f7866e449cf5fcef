package com.welmerex.mobileark.pad.fragment.message;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.welmerex.contact.util.ContactUtil;
import com.welmerex.mobileark.pad.fragment.contact.ContactPadFragment;

class SearchTextWatcher2 implements TextWatcher {
    final MessagePadFragment fragment;

    SearchTextWatcher2(MessagePadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Cancel the pending search first; with the 200 ms delay below, only the last edit in a
        // quick burst triggers a search.
        fragment.uiHandler.removeMessages(1);
        String tempSearchKey = s.toString().toString().trim();
        String searchText;
        // The clear button follows the untrimmed text, so whitespace alone shows it while no
        // search runs.
        if (s.toString().length() > 0) {
            fragment.clearButton.setVisibility(View.VISIBLE);
        } else
            fragment.clearButton.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(tempSearchKey)) {
            ContactUtil.containsChinese(s.toString());
            searchText = s.toString();
            // searchKey takes the untrimmed text after stripQuotes; only the emptiness check
            // trims.
            fragment.searchKey = ContactPadFragment.stripQuotes(searchText);
            fragment.uiHandler.sendEmptyMessageDelayed(1, 200);
            fragment.clearButton.setVisibility(View.VISIBLE);
        } else {
            // With loaded results only the search list hides; otherwise the result sections give
            // way to the empty view.
            if (fragment.loaded) {
                fragment.searchListView.setVisibility(View.GONE);
            } else {
                fragment.chatResultLayout.setVisibility(View.GONE);
                fragment.contactResultLayout.setVisibility(View.GONE);
                fragment.groupResultLayout.setVisibility(View.GONE);

                fragment.emptyResultLayout.setVisibility(View.VISIBLE);
                fragment.contentLayout.setVisibility(View.VISIBLE);
                fragment.resultListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
