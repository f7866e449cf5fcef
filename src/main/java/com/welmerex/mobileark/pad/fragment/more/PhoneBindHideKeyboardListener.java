/*
 * Negative-button handler for a phone binding dialog. It leaves the flow by calling
 * UpdateFlow.goHome with the fragment's activity.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;

import com.welmerex.mobileark.ui.widget.OnNegativeClickListener;
import com.welmerex.util.UpdateFlow;

class PhoneBindHideKeyboardListener implements OnNegativeClickListener {
	final PhoneBindPadFragment fragment;
	
	PhoneBindHideKeyboardListener(PhoneBindPadFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onNegativeClick(View v) {
		UpdateFlow.goHome(fragment.activity);
	}

}
