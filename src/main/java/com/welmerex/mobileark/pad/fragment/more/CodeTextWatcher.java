package com.welmerex.mobileark.pad.fragment.more;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear icon of the SMS-code box while it has text, on the bind and validate panes.
 */
class CodeTextWatcher implements TextWatcher {
    final View clearView;

    CodeTextWatcher(PhoneBindPadFragment fragment) {
        this.clearView = fragment.codeClear;
    }

    CodeTextWatcher(PhoneValidatePadFragment fragment) {
        this.clearView = fragment.clearView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
