/*
 * Click handler that opens a KeyboardPopup bound to the old password field. The popup is anchored
 * on the content layout, not on the root view the field touch handlers use.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;

import com.welmerex.util.KeyboardPopup;

class SecurityPwdSubmitListener implements View.OnClickListener {
	final SecurityPwdPadFragment fragment;
	
	SecurityPwdSubmitListener(SecurityPwdPadFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
        new KeyboardPopup(fragment.activity, fragment.oldPwdEdit).show(fragment.contentLayout, "", "");
	}

}
