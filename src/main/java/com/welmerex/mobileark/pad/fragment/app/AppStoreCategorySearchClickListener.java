/*
 * Shows a search page from the category screen on each tap. A new AppSearchPadFragment is created
 * every time instead of being cached.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.view.View;

/**
 * AppStoreCategoryPadFragment中，为搜索按钮设置的OnClickListener子类，
 * 监听搜索按钮的点击事件。
 */
class AppStoreCategorySearchClickListener implements View.OnClickListener {
    final AppStoreCategoryPadFragment fragment;

    AppStoreCategorySearchClickListener(AppStoreCategoryPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showDetailFragment(AppSearchPadFragment.newInstance());
    }
}
