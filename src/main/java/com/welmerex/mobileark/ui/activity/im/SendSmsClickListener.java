/*
 * On click, dials the mobile number of the chat-info contact, or shows a toast when it has none; a
 * null detail does nothing.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.view.View;
import android.widget.Toast;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class SendSmsClickListener implements View.OnClickListener {

	final ChatInfoActivity activity;

	SendSmsClickListener(ChatInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.detailInfo != null) {
			if (activity.detailInfo.mMobile == null
					|| activity.detailInfo.mMobile.length() == 0) {

				Toast.makeText(activity,
						AppUtils.getString2(R.string.toast_im_nocallmember),
						Toast.LENGTH_SHORT).show();
			} else {
				// Drops the first two characters, as the SMS listener does; "xy5551234" dials
				// "5551234".
				String mobile = activity.detailInfo.mMobile.substring(2);
				AppUtils.callPhone(activity, mobile);
			}
		}
	}
}
