/*
 * Opens the app list for a tapped category. The category's appcategory value is used as both the
 * id and the name in the arguments. A single list fragment is kept in fragment.siblingFragment; it
 * is created on the first tap and given new arguments on each later tap.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.mobileark.net.obj.ApplicationCategory;

/**
 * AppStoreCategoryPadFragment中，为列表视图项目设置的OnItemClickListener
 * 子类，监听列表项点击事件。
 */
class AppStoreCategoryItemClickListener implements AdapterView.OnItemClickListener {
    final AppStoreCategoryPadFragment fragment;

    AppStoreCategoryItemClickListener(AppStoreCategoryPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        ApplicationCategory item = (ApplicationCategory) arg0
                .getItemAtPosition(arg2);
        if (item != null) {
            // 分类的id和名称都使用appcategory
            String id = item.getAppcategory();
            // The fragment is reused across taps, so setArguments replaces the previous category's
            // bundle each time.
            if (fragment.siblingFragment == null) {
                fragment.siblingFragment = new AppStoreCategoryListPadFragment();
            }
            Bundle arg = new Bundle();
            arg.putString("categoryId", id);
            arg.putString("categoryName", id);
            fragment.siblingFragment.setArguments(arg);
            fragment.showDetailFragment(fragment.siblingFragment);
        }
    }
}
