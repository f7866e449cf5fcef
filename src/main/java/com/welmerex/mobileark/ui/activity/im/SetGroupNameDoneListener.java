/*
 * Closes IMGroupInfoSetNameActivity on done. It returns the typed name as "imgroupnewname" with
 * RESULT_OK only if it differs from originalName; an unchanged name finishes without setting a
 * result.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class SetGroupNameDoneListener implements View.OnClickListener {

	final IMGroupInfoSetNameActivity activity;

	SetGroupNameDoneListener(IMGroupInfoSetNameActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		String newName = activity.nameInput.getText().toString();
		Intent i = new Intent();
		if (!activity.originalName.equals(newName)) {
			i.putExtra("imgroupnewname", newName);
			activity.setResult(Activity.RESULT_OK, i);
		}
		activity.finish();
	}
}
