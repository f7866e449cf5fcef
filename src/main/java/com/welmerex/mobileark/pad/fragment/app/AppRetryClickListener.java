/*
 * Retry click handler that resets all items in the app list fragment, then posts message 2004 to
 * its handler, the same message the refresh broadcast sends.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.view.View;

class AppRetryClickListener implements View.OnClickListener {
    final AppPadFragment fragment;

    AppRetryClickListener(AppPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.resetAllItems();
    	fragment.getHandler().sendEmptyMessage(2004);
    }
}
