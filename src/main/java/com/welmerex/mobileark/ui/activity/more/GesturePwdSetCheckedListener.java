/*
 * Forces the activity's gesture switch back to checked whenever a watched button becomes
 * unchecked; a change to checked does nothing.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.widget.CompoundButton;

class GesturePwdSetCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final GesturePwdSetActivity activity;

	GesturePwdSetCheckedListener(GesturePwdSetActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
		// The switch is turned back on whenever it gets unchecked
        if (isChecked == false)
    	{
    		activity.gestureSwitch.setChecked(true);
    	}
    }
}
