/*
 * Saves the gesture settings and closes the screen. It reports RESULT_OK to the caller only when
 * the gesture switch is off, and setResult comes before finish so the caller receives it.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

class SaveGestureClickListener implements OnClickListener{
	final GesturePwdSetActivity activity;

	SaveGestureClickListener(GesturePwdSetActivity activity) {
	  this.activity=activity;
	}
	
	public void onClick(View v) {
	
		if (!activity.gestureSwitch.isChecked()) {
			activity.setResult(Activity.RESULT_OK);
		}
	
		activity.saveSettings();
		activity.finish();
	
	}

}
