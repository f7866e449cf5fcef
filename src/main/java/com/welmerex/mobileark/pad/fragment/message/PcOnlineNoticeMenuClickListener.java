/*
 * Shows a one-item drop-down below the tapped view, chosen by the stored do-not-disturb flag. When
 * the flag is set, the item offers to resume phone notices through PcOnlineResumeListener. When it
 * is clear, a colored item offers to stop them through PcOnlineStopListener.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.ui.widget.PopupWindowBuilder;
import com.welmerex.mobileark.watchdog.service.PreferenceHelper;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

class PcOnlineNoticeMenuClickListener implements View.OnClickListener {
	PcOnlineNoticeMenuClickListener(PcOnlineFragment fragment) {
		this.fragment = fragment;
	}
	final PcOnlineFragment fragment;
	@Override
	public void onClick(View v) {
		PreferenceHelper settings = PreferenceHelper.getInstance(Global.getInstance().getContext());// 拿到settings
		// The flag counts as set when nothing has been stored yet, since true is the default.
		boolean notDisturb = settings.getBoolean(ImUtils.notDisturbKey, true);
		if (notDisturb) {
			// v.getWidth() / 1000 is integer division, so any view narrower than 1000 px gets an x
			// offset of 0.
			new PopupWindowBuilder(fragment.activity)
					.setTitle(AppUtils.getString2(R.string.im_message_pconline_willresumeiponenotice))
					.addItem(AppUtils.getString2(R.string.im_message_pconline_resumeiponenotice), new PcOnlineResumeListener(this, settings)).create(1)
					.showAsDropDown(v, v.getWidth() / 1000, 0);
		} else {
			new PopupWindowBuilder(fragment.activity)
					.setTitle(AppUtils.getString2(R.string.im_message_pconline_willstopiponenotice))
					.addColoredItem(true, AppUtils.getString2(R.string.im_message_pconline_stopiponenotice), new PcOnlineStopListener(this, settings)).create(1)
					.showAsDropDown(v, v.getWidth() / 1000, 0);
		}
	}
}
