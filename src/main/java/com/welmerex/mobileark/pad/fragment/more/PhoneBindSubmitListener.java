/*
 * OK-button handler that starts an APK download with the stored text. Progress shows in the
 * fragment's download dialog, progress bar and progress text, and the two notification arguments
 * stay null.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;

import com.welmerex.mobileark.ui.widget.OnOkClickListener;
import com.welmerex.util.AppUtils;

class PhoneBindSubmitListener implements OnOkClickListener {
	final PhoneBindPadFragment fragment;
	final String text;
	
	PhoneBindSubmitListener(PhoneBindPadFragment fragment, String text) {
		this.fragment = fragment;
		this.text = text;
	}
	
	@Override
	public void onOkClick(View v) {
		AppUtils.downloadApk(fragment.activity, text,
				fragment.downloadDialog, fragment.progressBar, fragment.progressText,
				null, null);
	}

}
