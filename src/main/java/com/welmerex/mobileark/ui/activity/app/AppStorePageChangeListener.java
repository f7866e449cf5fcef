/*
 * Loads the contents of an AppStoreActivity page when it is selected. Page 0's app list refreshes
 * every time it is selected. Page 1's category list refreshes only while no categories are loaded.
 * Other pages trigger nothing.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.support.v4.view.ViewPager;
import android.util.Log;

class AppStorePageChangeListener implements ViewPager.OnPageChangeListener {

	final AppStoreActivity activity;

	AppStorePageChangeListener(AppStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		
		Log.d(AppStoreActivity.TAG, "onPageScrollStateChanged: position:"
				+ position);
		if (position == 0) {
			activity.allList.startRefresh();
		} else if (position == 1) {
			// A null adapter is treated like an empty one, so categories are fetched once and then
			// kept across page switches.
			if (activity.categoryAdapter == null
					|| activity.categoryAdapter.getCount() == 0) {
				activity.categoryList.startRefresh();
			}
		}
	}
}
