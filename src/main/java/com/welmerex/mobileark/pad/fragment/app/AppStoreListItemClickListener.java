/*
 * Opens the detail page for a tapped store list item. A non-null AppDataInfo is stored under the
 * key app in a new AppDetailPadFragment's arguments. That fragment is kept in
 * fragment.siblingFragment and shown through showDetailFragment.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.mobileark.net.obj.AppDataInfo;

/**
 * AppStoreListPadFragment中，为列表视图项目设置的OnItemClickListener
 * 子类，监听列表项点击事件。
 */
class AppStoreListItemClickListener implements AdapterView.OnItemClickListener {
    final AppStoreListPadFragment fragment;

    AppStoreListItemClickListener(AppStoreListPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        AppDataInfo item = (AppDataInfo) arg0.getItemAtPosition(arg2);
        if (item != null) {
            // A new fragment with the tapped app's bundle is made on each tap.
            fragment.siblingFragment = new AppDetailPadFragment();
            Bundle bundle = new Bundle();
            // putSerializable takes a Serializable, so AppDataInfo must implement it for this call
            // to compile.
            bundle.putSerializable("app", item);
            fragment.siblingFragment.setArguments(bundle);
            fragment.showDetailFragment(fragment.siblingFragment);
        }
    }
}
