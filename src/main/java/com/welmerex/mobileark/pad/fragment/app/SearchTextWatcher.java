package com.welmerex.mobileark.pad.fragment.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * AppSearchPadFragment中的TextWatcher：输入框有内容时显示清空按钮，为空时隐藏。
 */
class SearchTextWatcher implements TextWatcher {
    final AppSearchPadFragment fragment;

    SearchTextWatcher(AppSearchPadFragment fragment) {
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
        fragment.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
