/*
 * Keeps PhotoViewActivity's page counter in step with the ViewPager; the scroll callbacks do
 * nothing.
 */
package com.welmerex.mobileark.ui.activity;

import android.support.v4.view.ViewPager;

import com.welmerex.util.LogUtil;

class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
    final PhotoViewActivity activity;

    PhotoPageChangeListener(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        LogUtil.d(PhotoViewActivity.TAG, "onPageSelected");
        // Pages are numbered from zero, so selecting i = 2 out of 5 pages shows "3/5".
        activity.pageNumText.setText((i + 1) + "/" + activity.pageCount);
    }
}
