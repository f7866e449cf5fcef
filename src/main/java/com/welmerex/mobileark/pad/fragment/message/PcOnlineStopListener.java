/*
 * Sets the do-not-disturb flag when the stop item is chosen, then refreshes the fragment's state,
 * updates push settings through ImUtils and sends the refresh broadcast.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

import com.welmerex.mobileark.ui.widget.ChoiceCallback;
import com.welmerex.mobileark.watchdog.service.PreferenceHelper;
import com.welmerex.util.ImUtils;

class PcOnlineStopListener implements ChoiceCallback {
	PcOnlineStopListener(PcOnlineNoticeMenuClickListener parent, PreferenceHelper settings) {
		this.parent = parent;
		this.settings = settings;
	}
	
	final PcOnlineNoticeMenuClickListener parent;
	
	final PreferenceHelper settings;
	
	@Override
	public void onChoose(View v) {
		// PcOnlineResumeListener runs the same steps, writing false instead.
		settings.putBoolean(ImUtils.notDisturbKey, true);
		parent.fragment.refreshState();
		ImUtils.updatePushEnabled();
		parent.fragment.sendRefreshBroadcast();
	}
}
