/*
 * Touch listener that hands every touch event to the banner pager and reports whether the pager
 * consumed it.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.view.MotionEvent;
import android.view.View;

class AppPagerTouchListener implements View.OnTouchListener {
    final AppPadFragment fragment;

    AppPagerTouchListener(AppPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.bannerPager.dispatchTouchEvent(event);
    }
}
