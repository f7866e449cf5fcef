/*
 * Handles the resume option of the PC-online sheet: index 0 clears the do-not-disturb flag,
 * redraws the screen's state, updates push settings and hides the sheet; other indexes do nothing.
 */
package com.welmerex.mobileark.ui.activity.im;

import com.welmerex.mobileark.ui.widget.ActionSheetDialog;
import com.welmerex.mobileark.ui.widget.OnIndexChangeListener;
import com.welmerex.mobileark.watchdog.service.PreferenceHelper;
import com.welmerex.util.ImUtils;

class ResumeIpNoticeCallback implements OnIndexChangeListener {
	
	final PcOnlineClickListener owner;
	
	final PreferenceHelper service;
	
	final ActionSheetDialog dialog;
	
	ResumeIpNoticeCallback(PcOnlineClickListener owner, PreferenceHelper service, ActionSheetDialog dialog) {
		this.owner = owner;
		this.service = service;
		this.dialog = dialog;
	}
	
	@Override
	public void onIndexChange(int index) {
		if (index == 0) {
			// Writes false, the reverse of StopIpNoticeCallback.
			service.putBoolean(ImUtils.notDisturbKey, false);
			owner.activity.showDisturbState();
			ImUtils.updatePushEnabled();
			dialog.hideSheet();
		}
	}

}
