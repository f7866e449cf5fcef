/*
 * Pager adapter whose pages are ready-made views held in a raw list. instantiateItem adds the view
 * at a position to the ViewPager and destroyItem removes it, so a view is attached only while its
 * page is alive. Each page gets a PhotoLongClickListener bound to its position.
 */
package com.welmerex.mobileark.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

@SuppressWarnings("rawtypes")
class PhotoPagerAdapter extends PagerAdapter {
    private List items;
    final PhotoViewActivity activity;

    public PhotoPagerAdapter(PhotoViewActivity activity, List list) {
        this.activity = activity;
        items = list;
    }

    public View addPageView(ViewGroup viewGroup, int i) {
        View view = (View) items.get(i);
        view.setOnLongClickListener(new PhotoLongClickListener(this, i));

        ((ViewPager) viewGroup).addView(view, -1, -1);
        return (View) items.get(i);
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        ((ViewPager) viewGroup).removeView((View) items.get(i));
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        // A null list reports one page rather than zero.
        return 1;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        return addPageView(viewGroup, i);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // The identity check works because instantiateItem returns the page view itself.
        return view == obj;
    }
}
