/*
 * Checks the length of the verification message and, if it is short enough, opens
 * AddFriendActivity with the person detail and the message as extras, expecting a result under
 * request code 1000.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

// 校验验证信息长度后进入添加好友界面
class FriendVerifyNextListener implements View.OnClickListener {
	final FriendVerifyActivity	activity;

	FriendVerifyNextListener(FriendVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Exactly 20 characters is allowed; 21 shows the limit toast and opens nothing.
		if (activity.messageInput.getText().length() > 20) {
			activity.showToast(AppUtils
					.getString2(R.string.mobark_add_friend_verify_max_num));
			return;
		} else {
			Intent intent = new Intent(activity, AddFriendActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("personDetailInfo", activity.personDetail);
			bundle.putString("checkmsg", activity.messageInput.getText()
					.toString());
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 1000);
		}
	}
}
