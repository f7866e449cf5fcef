package com.welmerex.mobileark.ui.activity.app;

import android.support.v4.view.ViewPager;

/**
 * Keeps the detail and comment tabs of AppDetailActivity in step with the page shown.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final AppDetailActivity activity;

	PageChangeListener(AppDetailActivity detailActivity) {
		activity = detailActivity;
	}

	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			activity.detailRadio.setChecked(true);
		} else {
			activity.commentRadio.setChecked(true);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
