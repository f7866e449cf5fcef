/*
 * Marks the tapped menu view as selected, then replaces the detail area with the installed apps
 * page. That page is created on the first tap and reused from installFragment afterwards.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.view.View;

/**
 * AppStoreLeftPadFragment中，为菜单设置的OnClickListener子类，监听按钮
 * 点击事件，切换右侧片段。
 */
class AppStoreLeftInstalledClickListener implements View.OnClickListener {
    final AppStoreLeftPadFragment fragment;

    AppStoreLeftInstalledClickListener(AppStoreLeftPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectView(v);
        if (fragment.installFragment == null) {
            fragment.installFragment = new AppInstalledPadFragment();
        }
        fragment.replaceDetailFragment(fragment.installFragment);
    }
}
