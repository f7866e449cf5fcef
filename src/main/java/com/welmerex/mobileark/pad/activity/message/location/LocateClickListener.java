/*
 * Locate-button handler that asks for the device location again through onResumeInit, which first
 * shows a loading toast.
 */
package com.welmerex.mobileark.pad.activity.message.location;

import android.view.View;

class LocateClickListener implements View.OnClickListener {
    final LocationPadActivity activity;

    LocateClickListener(LocationPadActivity locationActivity) {
	activity = locationActivity;
    }

    @Override
    public void onClick(View v) {
	activity.onResumeInit();
    }
}
