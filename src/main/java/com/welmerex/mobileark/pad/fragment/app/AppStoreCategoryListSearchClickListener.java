/*
 * Opens the search page from the category list. One AppSearchPadFragment is created on the first
 * tap and kept in fragment.searchFragment, so each later tap shows the same instance again.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.view.View;

/**
 * AppStoreCategoryListPadFragment中，为搜索按钮设置的OnClickListener子类，
 * 监听搜索按钮的点击事件。
 */
class AppStoreCategoryListSearchClickListener implements View.OnClickListener {
    final AppStoreCategoryListPadFragment fragment;

    AppStoreCategoryListSearchClickListener(
            AppStoreCategoryListPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.searchFragment == null) {
            fragment.searchFragment = AppSearchPadFragment.newInstance();
        }
        fragment.showDetailFragment(fragment.searchFragment);
    }
}
