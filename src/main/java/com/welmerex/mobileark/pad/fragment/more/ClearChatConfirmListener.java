/*
 * Runs when the delete-all option in the chat action sheet is tapped. It refreshes all stored IM
 * messages, shows a completion toast, broadcasts the "com.fh.im.notice" action and dismisses the
 * sheet.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.welmerex.im.database.ImMessageHelper;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.ui.widget.ActionSheetPopup;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class ClearChatConfirmListener implements View.OnClickListener {
	final ClearChatClickListener owner;
	final ActionSheetPopup dialog;
	
	ClearChatConfirmListener(ClearChatClickListener owner, ActionSheetPopup dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		ImMessageHelper.refreshAllMessages(0, null);
		
		Toast.makeText(owner.fragment.getActivity(), AppUtils.getString2(R.string.toast_im_delcomplete), Toast.LENGTH_SHORT).show();
		
		Intent intent = new Intent();
		// Receivers registered for this action learn that messages changed. The broadcast goes
		// through the global context rather than the fragment's activity.
		intent.setAction("com.fh.im.notice");
		Global.getInstance().getContext().sendBroadcast(intent);
		
		dialog.dismiss();
	}

}
