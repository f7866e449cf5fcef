/*
 * Shows an action sheet on the PC-online screen that flips the stored do-not-disturb flag. The
 * sheet's wording and callback depend on the current flag: when it is set, a plain resume option
 * goes to ResumeIpNoticeCallback; when it is clear, a destructive stop option goes to
 * StopIpNoticeCallback.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.content.Context;
import android.view.View;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.ui.widget.ActionSheetDialog;
import com.welmerex.mobileark.watchdog.service.PreferenceHelper;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

class PcOnlineClickListener implements View.OnClickListener {
	
	final PcOnlineActivity activity;

	PcOnlineClickListener(PcOnlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {

		Context context = Global.getInstance().getContext();
		final ActionSheetDialog menu = new ActionSheetDialog(activity);
		PreferenceHelper helper = PreferenceHelper.getInstance(context);

		// A missing key reads as true, so a fresh install starts on the resume branch.
		boolean flag = helper.getBoolean(ImUtils.notDisturbKey, true);

		if (flag) {

			menu.setCancelText(AppUtils
					.getString2(R.string.im_message_pconline_willresumeiponenotice));

			menu.setTitle(AppUtils.getString2(R.string.more_exit_cancel));
			menu.addOptions(new String[] { AppUtils
					.getString2(R.string.im_message_pconline_resumeiponenotice) });

			// The callback gets the helper and the menu so it can write the flag and close the
			// sheet.
			menu.setListener(new ResumeIpNoticeCallback(this, helper, menu));
			menu.setCancelable(true);

			menu.showSheet();
		} else {

			menu.setCancelText(AppUtils
					.getString2(R.string.im_message_pconline_willstopiponenotice));

			menu.setTitle(AppUtils.getString2(R.string.more_exit_cancel));
			menu.addDestructiveOptions(true,
					new String[] { AppUtils
							.getString2(R.string.im_message_pconline_stopiponenotice) });

			menu.setListener(new StopIpNoticeCallback(this, helper, menu));
			menu.setCancelable(true);

			menu.showSheet();
		}

	}

}
