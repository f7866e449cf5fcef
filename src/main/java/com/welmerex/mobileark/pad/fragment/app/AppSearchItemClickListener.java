/*
 * Opens a detail page for a tapped search result. The item at the tapped position is cast to
 * AppDataInfo and, when it is not null, passed to AppDetailPadFragment.newInstance and shown
 * through the search fragment's showDetailFragment.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.mobileark.net.obj.AppDataInfo;

/**
 * AppSearchPadFragment中，为网格项目设置的OnItemClickListener子类，
 * 监听网格项目的点击事件。
 */
class AppSearchItemClickListener implements AdapterView.OnItemClickListener {
    final AppSearchPadFragment fragment;

    AppSearchItemClickListener(AppSearchPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        AppDataInfo info = (AppDataInfo) arg0.getItemAtPosition(arg2);
        if (info != null) {
            fragment.showDetailFragment(AppDetailPadFragment.newInstance(info));
        }
    }
}
