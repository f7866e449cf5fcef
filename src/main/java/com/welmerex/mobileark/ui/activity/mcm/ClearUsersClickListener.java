/*
 * On click, asks the user to confirm clearing the McmShareActivity's selected users; the confirm
 * and cancel handlers receive this listener and reach the activity through its field.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

import com.welmerex.mobileark.ui.widget.InputDialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

/**
 * 清理人员点击
 * 
 * 
 */
class ClearUsersClickListener implements View.OnClickListener {

	final McmShareActivity activity;

	ClearUsersClickListener(McmShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The dialog appears only when there is at least one user; with an empty list the click
		// does nothing.
		if (activity.adapter.getUsers().size() > 0) {
			new InputDialogBuilder(
					activity)
					.setTitle(AppUtils.getString2(R.string.doc_clear))
					.setMessage(
							AppUtils.getString2(R.string.doc_share_gx_clear_user_confirm))
					.setNegativeButton(AppUtils.getString2(R.string.item_ok),
							new ConfirmClearUsersListener(this))
					.setPositiveButton(
							AppUtils.getString2(R.string.item_cancel),
							new DismissDialogListener(this)).create()
					.show();
		}

	}

}
