/*
 * Returns the adapter's selected users under "selectData" with RESULT_OK and closes the search
 * screen, answering the request SelectUsersClickListener starts with code 4369.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 选择确认
 * 
 * 
 */
class ShareSelectConfirmListener implements
		View.OnClickListener {

	final ShareUserSearchActivity activity;

	ShareSelectConfirmListener(ShareUserSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("selectData",
				activity.userAdapter.getSelectedUsers());
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
