/*
 * Validates before a pick submission: with no share id or an empty key input it shows a toast;
 * otherwise it posts message 25 to the activity's handler. Clicks during a wait dialog are
 * ignored.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import org.apache.commons.lang.StringUtils;

/**
 * 提交按钮
 * 
 * 
 */
class PickSubmitClickListener implements
		View.OnClickListener {

	final McmShareFilePickActivity activity;

	PickSubmitClickListener(McmShareFilePickActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.isWaitDialogShowing()) {
			if (!activity.hasShareId()) {
				// The toast text is "shareid " followed by the localized null tip.
				activity.showToast("shareid "
						+ AppUtils
								.getString2(R.string.doc_pick_null_tip));
			} else {
				if (StringUtils.isNotEmpty(activity.pickInputText
						.getText().toString())) {
					activity.getHandler().sendEmptyMessage(
							25);
				} else {
					activity.showToast(AppUtils
							.getString2(R.string.doc_pick_key_tip));
				}
			}
		}
	}

}
