/*
 * Pager adapter whose pages are the views in the activity's guideViews list; ViewPager adds and
 * removes these views by position, and the last page is made clickable to start initialization.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

class GuidePagerAdapter extends PagerAdapter {
	private Context context;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	private ArrayList items;
	private LayoutInflater inflater;
	final GuideActivity activity;

	public GuidePagerAdapter(GuideActivity activity, Context context,
			ArrayList items) {
		this.activity = activity;

		this.context = context;
		this.items = items;
		imageLoader = ImageLoader.getInstance();
		// Empty image URIs fall back to the default icon; loaded images are cached in memory and
		// on disk.
		displayOptions = (new DisplayImageOptions.Builder())
				.showImageForEmptyUri(R.drawable.mobark_icon_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new SimpleBitmapDisplayer()).build();
		inflater = (LayoutInflater) context
				.getSystemService("layout_inflater");
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) activity.guideViews.get(position));
	}

	@Override
	public int getCount() {
		return activity.guideViews.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View page = (View) activity.guideViews.get(position);
		// Only the final page, e.g. index 2 of 3, gets the listener that shows the wait dialog and
		// starts init.
		if (position == activity.guideViews.size() - 1)
			page.setOnClickListener(new GuidePageClickListener(this));

		((ViewPager) container).addView(page);
		return page;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the page view itself as the
		// key.
		return view == object;
	}
}
