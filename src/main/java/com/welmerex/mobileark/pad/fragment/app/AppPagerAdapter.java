/*
 * Adapter that shows the fragment's bannerViews list in the banner pager, one page per view, and
 * uses each view itself as that page's key.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class AppPagerAdapter extends PagerAdapter {
    final AppPadFragment fragment;

    AppPagerAdapter(AppPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        // The count follows bannerViews at the moment of each call.
        return fragment.bannerViews.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) (fragment.bannerViews
                .get(position)));
        // The returned view is the key that isViewFromObject matches by identity and that
        // destroyItem later removes from the container.
        return fragment.bannerViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
