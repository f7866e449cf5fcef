package com.welmerex.mobileark.pad.fragment.message;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Typing shows the clear and cancel buttons. Emptying the field hides the results and the clear
 * button but leaves cancel visible.
 */
class ChannelSearchTextWatcher implements TextWatcher {

    final ChannelSearchPadFragment fragment;

    ChannelSearchTextWatcher(ChannelSearchPadFragment fragment) {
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
        if (!TextUtils.isEmpty(s)) {
            fragment.clearButton.setVisibility(View.VISIBLE);
            fragment.cancelButton.setVisibility(View.VISIBLE);
        } else {
            fragment.resultList.setVisibility(View.INVISIBLE);
            fragment.resultLayout.setVisibility(View.INVISIBLE);
            fragment.clearButton.setVisibility(View.INVISIBLE);
        }
    }
}
