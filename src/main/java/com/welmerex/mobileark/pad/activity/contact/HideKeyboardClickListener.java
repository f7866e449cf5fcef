/*
 * Hides the soft keyboard when the attached view is tapped, passing the activity's root layout to
 * KeyboardUtils.
 */
package com.welmerex.mobileark.pad.activity.contact;

import android.view.View;

import com.welmerex.util.KeyboardUtils;

class HideKeyboardClickListener implements View.OnClickListener {
	
	AddContactActivityPad activity;
	
	HideKeyboardClickListener(AddContactActivityPad activity){
		
		this.activity = activity;
		
		
	}

	@Override
	public void onClick(View v) {
		
		KeyboardUtils.hideKeyboard(activity.rootLayout);
		
	}
	
}
