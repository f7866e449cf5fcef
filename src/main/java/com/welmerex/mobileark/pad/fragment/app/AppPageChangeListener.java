/*
 * Page listener that keeps the banner pager looping and drives its auto-scroll timer, sharing
 * pageOffset, isPaused and bannerHandler with the fragment and AutoScrollHandler. onPageSelected
 * folds the selected index into the range 2 to logoInfos.size()+1 and marks the pager paused. When
 * scrolling next goes idle, the pager jumps without animation to that folded index, and message 1
 * is queued for 3000 ms later. Dragging cancels any queued message.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.support.v4.view.ViewPager;

import com.welmerex.util.LogUtil;

class AppPageChangeListener implements ViewPager.OnPageChangeListener {
    final AppPadFragment fragment;

    AppPageChangeListener(AppPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE: // 空闲
                if (fragment.isPaused) {
                    fragment.bannerPager.setCurrentItem(fragment.pageOffset, false);
                    fragment.bannerHandler.sendEmptyMessageDelayed(1,
                            3000L);
                    fragment.isPaused = false;
                } else {
                    fragment.bannerHandler.removeMessages(1);
                    fragment.bannerHandler.sendEmptyMessageDelayed(1,
                            3000L);
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING: // 滚动
                fragment.bannerHandler.removeMessages(1);
                break;
            default:
                break;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int currentSel) {
        LogUtil.e("onPageSelected:" + currentSel);
        fragment.isPaused = true;

        // Example with 3 logos: the valid indexes are 2 to 4, so selecting 5 maps to 2 and
        // selecting 1 maps to 4.
        if (currentSel > fragment.logoInfos.size() + 1) {
            fragment.pageOffset = 2;
        } else if (currentSel < 2) {
            fragment.pageOffset = fragment.logoInfos.size() + 1;
        } else {
            fragment.pageOffset = currentSel;
        }

        fragment.selectDot(fragment.pageOffset);
        fragment.highlightBanner(fragment.pageOffset);
    }
}
