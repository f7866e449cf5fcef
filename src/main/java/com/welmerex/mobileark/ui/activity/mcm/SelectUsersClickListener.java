/*
 * Opens ShareUserSearchActivity for a result with request code 4369, sending the adapter's current
 * users as "selectData", the same key ShareSelectConfirmListener uses to return the selection.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.content.Intent;
import android.view.View;

/**
 * 邀请人员点击
 * 
 * 
 */
class SelectUsersClickListener implements View.OnClickListener {

	final McmShareActivity activity;

	SelectUsersClickListener(McmShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,
				ShareUserSearchActivity.class);
		intent.putExtra(
				"selectData",
				activity.adapter.getUsers());
		activity.startActivityForResult(intent,
				4369);
	}

}
