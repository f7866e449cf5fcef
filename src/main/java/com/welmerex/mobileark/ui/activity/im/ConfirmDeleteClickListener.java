/*
 * Runs when the user confirms the delete-all button in the action sheet: removes the conversation
 * for the chat's IM account and name, shows a toast for success or failure, then closes the sheet.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.view.View;
import android.widget.Toast;

import com.welmerex.mobileark.ui.widget.ActionSheetPopup;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

class ConfirmDeleteClickListener implements View.OnClickListener {
	
	final DeleteAllClickListener owner;
	
	final ActionSheetPopup dialog;

	ConfirmDeleteClickListener(DeleteAllClickListener owner, ActionSheetPopup dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		if (ImUtils.removeGroupConversation(owner.activity,
				owner.activity.chatInfo.getImAccount(),
				owner.activity.chatInfo.getUserOrGroupName())) {
			Toast.makeText(owner.activity,
					AppUtils.getString2(R.string.toast_im_delcomplete),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(owner.activity,
					AppUtils.getString2(R.string.toast_im_delerror),
					Toast.LENGTH_SHORT).show();
		}
		// Dismissed on both paths, so a failed removal still closes the sheet.
		dialog.dismiss();
	}

}
