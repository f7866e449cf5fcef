/*
 * Drives the message fragment's search box. Each edit cancels any pending message 1 on uiHandler;
 * for non-blank text it stores the unquoted keyword in searchKeyword and schedules message 1 again
 * 200 ms later, so a search starts only after a pause in typing. Blank text restores the normal
 * message list or hides the load-more list instead.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.welmerex.contact.util.ContactUtil;
import com.welmerex.mobileark.pad.fragment.contact.ContactPadFragment;

class MessageSearchTextWatcher implements TextWatcher {
    final MessagePadFragment fragment;

    MessageSearchTextWatcher(MessagePadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.uiHandler.removeMessages(1);
        String tempSearchKey = s.toString().toString().trim();
        String searchText;
        // The clear button follows the raw length, so whitespace-only text still shows it even
        // though no search is scheduled.
        if (s.toString().length() > 0) {
            fragment.searchDeleteButton.setVisibility(View.VISIBLE);
        } else
            fragment.searchDeleteButton.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(tempSearchKey)) {
            ContactUtil.containsChinese(s.toString());
            searchText = s.toString();
            fragment.searchKeyword = ContactPadFragment.stripQuotes(searchText);
            fragment.uiHandler.sendEmptyMessageDelayed(1, 200);
            fragment.searchDeleteButton.setVisibility(View.VISIBLE);
        } else {
            // When loaded is set, only the paged search list is hidden; otherwise the no-result
            // texts are cleared and the message list is shown again.
            if (fragment.loaded) {
                fragment.searchXListView.setVisibility(View.GONE);
            } else {
                fragment.noResultText.setVisibility(View.GONE);
                fragment.noResultTextCenter.setVisibility(View.GONE);
                fragment.noResultTextRight.setVisibility(View.GONE);

                fragment.searchImage.setVisibility(View.VISIBLE);
                fragment.messageListView.setVisibility(View.VISIBLE);
                fragment.searchListView.setVisibility(View.GONE);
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
