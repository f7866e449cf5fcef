/*
 * Turns the hand lock on or off from the gesture settings screen by starting
 * WatchDogMySelfActivity for a result, with the flag and request code chosen from the switch's
 * current state.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.watchdog.service.WatchDogMySelfActivity;

class GesturePwdSetHandLockToggleListener implements View.OnClickListener
{

	final GesturePwdSetActivity activity;

	GesturePwdSetHandLockToggleListener(GesturePwdSetActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View view)
    {
    	// An unchecked switch means cancelling: request code 6 with cancelHandLock, and the switch
    	// stays unchecked.
    	if (activity.gestureSwitch.isChecked() == false)
    	{
    		Intent it = new Intent(activity, WatchDogMySelfActivity.class);
    		it.putExtra("cancelHandLock", true);
    		activity.startActivityForResult(it, 0x06);
    		activity.gestureSwitch.setChecked(false);
    	}
    	else
    	{
    		// Enabling stores isOpenHandLock as true before launching with request code 5 and
    		// openHandLock.
    		activity.watchdogService.putBoolean("isOpenHandLock", true);
    		Intent it = new Intent(activity, WatchDogMySelfActivity.class);
    		it.putExtra("openHandLock", true);
    		activity.startActivityForResult(it, 0x05);
    		activity.gestureSwitch.setChecked(true);
    	}
    }
}
