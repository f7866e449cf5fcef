/*
 * Closes the add-contact screen on tap; no result is set here.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener{
	
	final AddContactActivity activity;
	
	FinishClickListener(AddContactActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
