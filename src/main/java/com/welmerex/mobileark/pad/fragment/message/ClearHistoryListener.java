/*
 * Confirmation callback that clears a group's stored messages and flags "deletehistory" in the
 * fragment's result bundle, so the caller learns the history was removed.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

import com.welmerex.mobileark.ui.widget.ChoiceCallback;
import com.welmerex.util.ImUtils;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class ClearHistoryListener implements ChoiceCallback{
	final MessageChatInfoGroupPadFragment fragment;
	ClearHistoryListener(MessageChatInfoGroupPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChoose(View view) {
		// Without groupInfo nothing is deleted, but the completion toast and the flag are still
		// set below.
		if (fragment.groupInfo != null) {
			ImUtils.clearGroupMessages(fragment.activity.getApplicationContext(), fragment.groupInfo.name,
					fragment.groupInfo.im_groupid);
		}
		fragment.showToast(AppUtils.getString2(R.string.toast_im_delcomplete));
		fragment.resultArgs.putBoolean("deletehistory", true);
	}
}
