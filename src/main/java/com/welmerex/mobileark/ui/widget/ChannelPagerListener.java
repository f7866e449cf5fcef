/*
 * Keeps the page-indicator dots under the emoji pager in step with the selected page; the scroll
 * callbacks are left empty.
 */
package com.welmerex.mobileark.ui.widget;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

class ChannelPagerListener implements ViewPager.OnPageChangeListener {

	final ChannelInputLinearlayout owner;

	ChannelPagerListener(ChannelInputLinearlayout owner) {
		this.owner = owner;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {
		// With zero or one dot nothing changes; otherwise only the dot at the selected index is
		// marked selected and all others are cleared.
		if (owner.dotViews.size() > 1) {
			for (int i = 0; i < owner.dotViews.size(); i++) {
				if (i == index) {
					((ImageView) owner.dotViews.get(i)).setSelected(true);
				} else {
					((ImageView) owner.dotViews.get(i)).setSelected(false);
				}
			}
		}
	}

}
