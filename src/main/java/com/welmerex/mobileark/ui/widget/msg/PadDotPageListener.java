/*
 * Keeps the pad layout's emoji page indicator in step with the pager. On each page selection the
 * dot at the selected position is marked selected and every other dot is cleared.
 */
package com.welmerex.mobileark.ui.widget.msg;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

/**
 * 表情GRID的页面监听
 *
 */
class PadDotPageListener implements ViewPager.OnPageChangeListener {

	final MsgPadRelativeLayout layout;

	PadDotPageListener(MsgPadRelativeLayout rl) {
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
		// 设置小点
		if (layout.emojiDots.size() > 1) {

			// With zero or one dot nothing changes. A page index beyond the dot list leaves all
			// dots unselected.
			for (int i = 0; i < layout.emojiDots.size(); i++) {
				if (i == pos) {
					((ImageView) layout.emojiDots.get(i))
							.setSelected(true);
				} else {
					((ImageView) layout.emojiDots.get(i)).setSelected(false);
				}
			}
		}

	}

}
