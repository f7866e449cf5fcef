/*
 * Click handler for picking up a shared document. While a progress indicator is showing the tap is
 * ignored. Otherwise it needs a selected target and a non-empty key before it sends handler
 * message 25.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import org.apache.commons.lang.StringUtils;

class ShareDocPickClickListener implements View.OnClickListener {
	final MCMShareDocPickPadFragment fragment;

	ShareDocPickClickListener(MCMShareDocPickPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// A tap made during progress is dropped completely, so no toast appears and no message is
		// sent.
		if(!this.fragment.isProgressShowing()){
		// If selectRightLayout returns false, the toast is shown and nothing is sent.
		if (!fragment.selectRightLayout()) {
			fragment.showToast("shareid "
					+ AppUtils.getString2(R.string.doc_pick_null_tip));
		} else {
			// An empty key text gives the key toast instead of message 25.
			if (StringUtils
					.isNotEmpty(fragment.inputTxt.getText().toString())) {
				fragment.getHandler().sendEmptyMessage(25);
			} else {
				fragment.showToast(AppUtils
						.getString2(R.string.doc_pick_key_tip));
			}
		}
	}}
}
