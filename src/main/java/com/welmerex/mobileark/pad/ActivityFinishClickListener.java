/*
 * Click listener that closes the BasePadActivity it was built with, no matter which view was
 * clicked.
 */
package com.welmerex.mobileark.pad;

import android.view.View;

class ActivityFinishClickListener implements View.OnClickListener {

    final BasePadActivity activity;

    ActivityFinishClickListener(BasePadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
