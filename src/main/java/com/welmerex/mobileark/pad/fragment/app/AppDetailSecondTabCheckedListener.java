/*
 * Moves the detail fragment's pager to page 1 when the second tab becomes checked. An uncheck
 * event is ignored, since the tab that gains the check drives the page change.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.widget.CompoundButton;

/**
 * AppDetailPadFragment中，为第二个标签设置的OnCheckedChangeListener子类，
 * 监听标签选择事件，根据选择切换当前页面。
 */
class AppDetailSecondTabCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AppDetailPadFragment fragment;

    AppDetailSecondTabCheckedListener(AppDetailPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            fragment.viewPager.setCurrentItem(1);
        }
    }
}
