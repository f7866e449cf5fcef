/*
 * Marks the tapped menu view as selected, then replaces the detail area with the download manager
 * page. That page is created on the first tap and reused from downFragment afterwards.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.view.View;

/**
 * AppStoreLeftPadFragment中，为下载管理按钮设置的OnClickListener子类，
 * 根据按钮点击事件，切换下载管理片段。
 */
class AppStoreLeftDownloadClickListener implements View.OnClickListener {
    final AppStoreLeftPadFragment fragment;

    AppStoreLeftDownloadClickListener(AppStoreLeftPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectView(v);
        if (fragment.downFragment == null) {
            fragment.downFragment = new AppDownloadManagePadFragment();
        }
        fragment.replaceDetailFragment(fragment.downFragment);

    }
}
