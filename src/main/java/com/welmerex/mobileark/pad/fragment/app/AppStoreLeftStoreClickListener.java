/*
 * Replaces the detail area with the full store list on tap, then marks the tapped menu view as
 * selected. The list fragment is created once and cached in allFragment.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.view.View;

/**
 * AppStoreLeftPadFragment中，为菜单设置的OnClickListener子类，监听按钮
 * 点击事件，切换右侧片段。
 */
class AppStoreLeftStoreClickListener implements View.OnClickListener {
    final AppStoreLeftPadFragment fragment;

    AppStoreLeftStoreClickListener(AppStoreLeftPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.allFragment == null) {
            fragment.allFragment = new AppStoreListPadFragment();
        }
        fragment.replaceDetailFragment(fragment.allFragment);
        fragment.selectView(v);
    }
}
