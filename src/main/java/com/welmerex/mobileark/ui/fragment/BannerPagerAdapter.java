/*
 * Serves the fragment's bannerViews list to the banner pager, one prebuilt view per page. The page
 * count is the list's size, and each view also serves as its own page key.
 */
package com.welmerex.mobileark.ui.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class BannerPagerAdapter extends PagerAdapter {
	final WorkSpackFragment fragment;
	BannerPagerAdapter(WorkSpackFragment aFragment){
		fragment = aFragment;
	}
	@Override
	public int getCount() {
		return fragment.bannerViews.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return (arg0 == arg1);
	}
	
	/**
	 * Views come from the list, so each is detached here before instantiateItem adds it again;
	 * adding a view still attached to a parent throws.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) fragment.bannerViews.get(position));
		return fragment.bannerViews.get(position);
	}
}
