/*
 * Choice callback that posts message 1 to the security fragment's handler. The chosen view is not
 * read.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;

import com.welmerex.mobileark.ui.widget.ChoiceCallback;

class SecurityMessageListener implements ChoiceCallback {
	final SecurityPadFragment fragment;
	
	SecurityMessageListener(SecurityPadFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onChoose(View v) {
		fragment.getHandler().sendEmptyMessage(1);
    }
	
}
