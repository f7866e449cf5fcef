/*
 * Tracks the current page of the pad extension grid and updates its dot indicator.
 */
package com.welmerex.mobileark.ui.widget.msg;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

class PadPagerListener implements ViewPager.OnPageChangeListener {
	final MsgPadRelativeLayout layout;

	PadPagerListener(MsgPadRelativeLayout rl) {
		layout = rl;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int pos) {

		// Stored so PadGridClickListener can turn a cell position into a flat listener index.
		layout.pageIndex = pos;
		int moreNum = layout.moreDots.size();
		// 设置小点
		if (moreNum > 1) {

			// Dots are touched only when there are at least two; the dot matching pos is selected
			// and the rest cleared.
			for (int i = 0; i < moreNum; i++) {
				if (i == pos) {
					((ImageView) layout.moreDots.get(i)).setSelected(true);
				} else {
					((ImageView) layout.moreDots.get(i)).setSelected(false);
				}
			}
		}
	}
}
