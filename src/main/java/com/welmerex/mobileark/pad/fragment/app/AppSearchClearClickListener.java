/*
 * Empties the search fragment's input field on tap by setting its text to an empty string. This
 * listener does not start a search.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.view.View;

/**
 * AppSearchPadFragment中的OnClickListener子类，点击时清空搜索输入框。
 */
class AppSearchClearClickListener implements View.OnClickListener {
    final AppSearchPadFragment fragment;

    AppSearchClearClickListener(AppSearchPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.searchInput.setText("");
    }
}
