/*
 * Starts WatchDogMySelfActivity with modifyHandPw set to true through plain startActivity, so the
 * gesture settings screen gets no result back from it.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.watchdog.service.WatchDogMySelfActivity;

class GesturePwdSetWatchDogClickListener implements View.OnClickListener
{
	final GesturePwdSetActivity activity;

	GesturePwdSetWatchDogClickListener(GesturePwdSetActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void onClick(View v)
    {
		Intent it = new Intent(activity, WatchDogMySelfActivity.class);
		it.putExtra("modifyHandPw", true);
		activity.startActivity(it);
    }
}
