/*
 * Replaces the detail area with the category page on tap, then marks the tapped menu view as
 * selected through selectView. The category fragment is created once and cached in
 * categoryFragment.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.view.View;

/**
 * AppStoreLeftPadFragment中，为菜单设置的OnClickListener子类，监听按钮
 * 点击事件，切换右侧片段。
 */
class AppStoreLeftCategoryClickListener implements View.OnClickListener {
    final AppStoreLeftPadFragment fragment;

    AppStoreLeftCategoryClickListener(AppStoreLeftPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.categoryFragment == null) {
            fragment.categoryFragment = new AppStoreCategoryPadFragment();
        }
        fragment.replaceDetailFragment(fragment.categoryFragment);
        fragment.selectView(v);
    }
}
