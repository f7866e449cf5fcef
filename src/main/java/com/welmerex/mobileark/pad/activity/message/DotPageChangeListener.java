/*
 * Keeps the emoji page dots in step with the pager: when a page is selected, only the dot at that
 * position is marked selected and the rest are cleared.
 */
package com.welmerex.mobileark.pad.activity.message;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.ImageView;

class DotPageChangeListener implements OnPageChangeListener {
    final ChannelCommentInputPadActivity activity;

    DotPageChangeListener(ChannelCommentInputPadActivity inputActivity) {
        this.activity = inputActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With one dot or none nothing changes, which matches setupDots hiding the dot row in that
        // case.
        if (this.activity.dotViews.size() > 1) {
            for (int i = 0; i < this.activity.dotViews.size(); ++i) {
                if (i == position) {
                    ((ImageView) this.activity.dotViews.get(i)).setSelected(true);
                } else {
                    ((ImageView) this.activity.dotViews.get(i)).setSelected(false);
                }
            }
        }
    }
}
