package com.welmerex.mobileark.pad.activity.app;

import android.support.v4.view.ViewPager;

/**
 * Checks the tab that belongs to the page shown: 0 the detail page, 1 the comments.
 */
class AppDetailPageChangeListener implements ViewPager.OnPageChangeListener {

	final AppDetailPadActivity activity;

	AppDetailPageChangeListener(AppDetailPadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			activity.detailTab.setChecked(true);
		} else {
			activity.commentTab.setChecked(true);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
