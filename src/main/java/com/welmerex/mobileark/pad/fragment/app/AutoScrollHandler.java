/*
 * Handler for banner auto-scroll: message 1 advances pageOffset by one and moves the pager there
 * with animation.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler {
    final AppPadFragment fragment;

    AutoScrollHandler(AppPadFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // No next tick is queued here; AppPageChangeListener queues it once scrolling goes
                // idle, and the null check skips the step when no pager exists.
                if (fragment.bannerPager != null) {
                    fragment.pageOffset++;
                    fragment.bannerPager
                            .setCurrentItem(fragment.pageOffset, true);
                }
                break;

            default:
                break;
        }
    }
}
