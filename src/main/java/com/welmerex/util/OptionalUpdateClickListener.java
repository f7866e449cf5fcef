/*
 * Cancel-button handler of the optional update dialog: with phone binding enabled it opens the
 * bind screen, the second-validation screen or the main screen, choosing pad or phone activities
 * through DeviceUtil.isPad. Unlike UpdateFlow.handleBindStep it does not finish the activity after
 * opening the bind or validation screen, and does nothing when binding is disabled.
 */
package com.welmerex.util;

import android.app.Activity;
import android.view.View;

import com.welmerex.mobileark.pad.PhoneBindPadActivity;
import com.welmerex.mobileark.pad.PhoneValidatePadActivity;
import com.welmerex.mobileark.ui.activity.PhoneBindActivity;
import com.welmerex.mobileark.ui.activity.PhoneValidateActivity;
import com.welmerex.mobileark.ui.widget.OnNegativeClickListener;
import com.gzcentaline.mcoaark.R;

final class OptionalUpdateClickListener implements OnNegativeClickListener {
	final boolean bindEnabled;
	final String bindCode;
	final Activity activity;
	final String identifyCode;

	OptionalUpdateClickListener(boolean bindEnabled, String bindCode, Activity activity, String identifyCode) {
		this.bindEnabled = bindEnabled;
		this.bindCode = bindCode;
		this.activity = activity;
		this.identifyCode = identifyCode;
	}

	@Override
	public void onNegativeClick(View v) {
		if (bindEnabled) {// 如果开启手机绑定功能
			// bindCode "1" means binding is needed; "2" with identifyCode "1" means validation;
			// any other pair, null included, falls through to goHome, since equals is called on
			// the literal.
			if ("1".equals(bindCode)) {// 如果需要绑定手机
				if (DeviceUtil.isPad(activity)) {
					PhoneBindPadActivity.start(activity, (AppUtils.getString(R.string.more_phone_bind_title1)), "phone_bind", "");
				} else {
					PhoneBindActivity.launch(activity, AppUtils.getString(R.string.more_phone_bind_title1), "phone_bind", "");
				}
			} else if ("2".equals(bindCode) && "1".equals(identifyCode)) {// 如果已绑定并且需要二次验证
				if (DeviceUtil.isPad(activity)) {
					String title = AppUtils.getString(R.string.more_phone_bind_title2);
					PhoneValidatePadActivity.start(activity, title, "double_validate");
				} else {					
					PhoneValidateActivity.start(activity, AppUtils.getString(R.string.more_phone_bind_title2), "double_validate");
				}
			} else {// 如果已绑定并且不需要二次验证
				// goHome starts the main screen and finishes this activity.
				UpdateFlow.goHome(activity);
			}
		}
	}
}
