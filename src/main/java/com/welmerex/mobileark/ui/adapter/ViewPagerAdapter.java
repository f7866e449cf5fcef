/*
 * Pages a ViewPager through a list of views built beforehand. instantiateItem adds the view for a
 * position to the pager and returns that same view as the page key, and isViewFromObject checks
 * the key by identity. destroyItem removes the view again. The list is kept by reference, a null
 * list gives no pages, and no paging state is saved or restored.
 */
package com.welmerex.mobileark.ui.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	private List views;



	public ViewPagerAdapter(List views) {
		this.views = views;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) views.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		if (views != null) {
			return (views.size());
		}
		return 0;
	}

	@Override
	public Object instantiateItem(View container, int position) {

		((ViewPager) container).addView((View) views.get(position), 0);

		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

}
