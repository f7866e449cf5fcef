package com.welmerex.mobileark.pad.fragment.more;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear icon of the phone number box while it has text.
 */
class PhoneTextWatcher implements TextWatcher {
    final PhoneBindPadFragment fragment;

    PhoneTextWatcher(PhoneBindPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.phoneNumClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
