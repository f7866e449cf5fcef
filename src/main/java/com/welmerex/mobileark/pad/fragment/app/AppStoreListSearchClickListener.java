/*
 * Shows a search page from the store list on each tap. A new AppSearchPadFragment is created every
 * time instead of being cached.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.view.View;

/**
 * AppStoreListPadFragment中，为搜索按钮设置的OnClickListener子类，监听
 * 搜索按钮点击事件。
 */
class AppStoreListSearchClickListener implements View.OnClickListener {
    final AppStoreListPadFragment fragment;

    AppStoreListSearchClickListener(AppStoreListPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showDetailFragment(AppSearchPadFragment.newInstance());
    }
}
