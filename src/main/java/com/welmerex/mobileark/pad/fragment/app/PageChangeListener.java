package com.welmerex.mobileark.pad.fragment.app;

import android.support.v4.view.ViewPager;

/**
 * Checks the tab that belongs to the page shown: 0 the detail page, 1 the comments.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final AppDetailPadFragment fragment;

    PageChangeListener(AppDetailPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            fragment.appTab.setChecked(true);
        } else {
            fragment.commentTab.setChecked(true);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
