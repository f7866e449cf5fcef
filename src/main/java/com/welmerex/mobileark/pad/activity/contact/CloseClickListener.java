/*
 * Closes the contact picker when tapped by finishing the activity that owns this listener.
 */
package com.welmerex.mobileark.pad.activity.contact;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	AddContactActivityPad activity;

	CloseClickListener(AddContactActivityPad activity) {

		this.activity = activity;

	}

	@Override
	public void onClick(View v) {

		activity.finish();

	}

}
