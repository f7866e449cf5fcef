/*
 * Handles the done button of IMGroupNoticeActivity. An unchanged notice just closes the screen. A
 * changed notice of at most 150 characters is returned as "groupNoticeEdit" with RESULT_OK before
 * finishing.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class GroupNoticeDoneListener implements View.OnClickListener {

	final IMGroupNoticeActivity activity;

	GroupNoticeDoneListener(IMGroupNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String newNotice = activity.noticeFragment.noticeEdit
				.getText().toString();
		Intent i = new Intent();
		if (!activity.notice.equals(newNotice)) {
			// A longer notice shows the limit toast and returns without finishing, so the user can
			// shorten it. For example, 151 characters is rejected and 150 is accepted.
			if (newNotice.length() > 150) {
				activity.showToast(AppUtils
						.getString2(R.string.im_group_declared_max));
				return;
			} else {
				i.putExtra("groupNoticeEdit", newNotice);
				activity.setResult(Activity.RESULT_OK, i);
			}
		}
		activity.finish();

	}
}
