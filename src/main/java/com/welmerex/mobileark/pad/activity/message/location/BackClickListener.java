/*
 * Back-menu handler that delegates to LocationPadActivity.onBackPressed, which sets
 * RESULT_CANCELED before closing.
 */
package com.welmerex.mobileark.pad.activity.message.location;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final LocationPadActivity activity;

    BackClickListener(LocationPadActivity locationActivity) {
	activity = locationActivity;
    }

    @Override
    public void onClick(View v) {
	activity.onBackPressed();
    }
}
