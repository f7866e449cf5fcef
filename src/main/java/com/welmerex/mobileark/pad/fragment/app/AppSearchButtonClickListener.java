/*
 * Runs the search fragment's doSearch on its search input field when the search button is tapped.
 * The listener keeps no state of its own beyond the fragment.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.view.View;

/**
 * AppSearchPadFragment中，为搜索按钮设置的OnClickListener子类，
 * 监听搜索按钮的点击事件。
 */
class AppSearchButtonClickListener implements View.OnClickListener {
    final AppSearchPadFragment fragment;

    AppSearchButtonClickListener(AppSearchPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.doSearch(fragment.searchInput);

    }
}
