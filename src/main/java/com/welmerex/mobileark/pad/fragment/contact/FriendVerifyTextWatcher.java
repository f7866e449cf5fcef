package com.welmerex.mobileark.pad.fragment.contact;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear control while the verification message has text and hides it when empty.
 */
class FriendVerifyTextWatcher implements TextWatcher {
    final FriendVerifyFragmentPad pad;

    FriendVerifyTextWatcher(FriendVerifyFragmentPad pad) {
        this.pad = pad;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        pad.deleteMessageView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
