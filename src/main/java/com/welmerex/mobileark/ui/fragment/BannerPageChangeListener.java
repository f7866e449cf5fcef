/*
 * Keeps the looping banner and its auto-advance in step with user drags. onPageSelected maps the
 * index into 1..logoInfos.size() and sets pending. Once scrolling is idle, the pager jumps there
 * without animation and queues the next advance 3000 ms later, while a drag start removes queued
 * advances.
 */
package com.welmerex.mobileark.ui.fragment;

import android.support.v4.view.ViewPager;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener{
	final WorkSpackFragment fragment;
	BannerPageChangeListener(WorkSpackFragment aFragment){
		fragment = aFragment;
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case 0:
			if (fragment.pending) {
				fragment.broadcastPager.setCurrentItem(fragment.currentPage, false);
				fragment.bannerHandler.sendEmptyMessageDelayed(1, 3000);
				fragment.pending = false;
			}

			break;
		case 1:
			fragment.bannerHandler.removeMessages(1);
			break;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		fragment.pending = true;
		// wrap around past the first and last banner
		if (arg0 > fragment.logoInfos.size()) {
			// With 3 logos, index 4 becomes 1 and index 0 becomes 3.
			fragment.currentPage = 1;
		} else if (arg0 < 1) {
			fragment.currentPage = fragment.logoInfos.size();
		} else {
			fragment.currentPage = arg0;
		}
		fragment.selectBannerDot(fragment.currentPage);
	}
}
