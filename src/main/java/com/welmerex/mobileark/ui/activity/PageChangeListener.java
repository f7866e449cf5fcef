package com.welmerex.mobileark.ui.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the preview's current index in step with the page shown.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ImagePreviewActivity activity;

    PageChangeListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.position = position;
    }
}
