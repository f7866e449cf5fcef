/*
 * Sends the group's notification choice each time the toggle changes: once through
 * checkGroupParams and once through setMessageOption. Both replies come back to infoHandler.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.text.TextUtils;
import android.widget.CompoundButton;

import com.welmerex.im.manager.ImManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

class GroupSettingCheckListener implements CompoundButton.OnCheckedChangeListener{
	final MessageChatInfoGroupPadFragment fragment;
	GroupSettingCheckListener(MessageChatInfoGroupPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The check is on group_id, but both calls send im_groupid. The toggle's current state
		// goes out as "1"/"0" to checkGroupParams and as 1/0 to setMessageOption.
		if (fragment.groupInfo != null && !TextUtils.isEmpty(fragment.groupInfo.group_id)) {
			ImUtils.checkGroupParams(fragment.activity.getApplicationContext(), fragment.groupInfo.name, fragment.groupInfo.im_groupid,
					fragment.notifyToggle.isChecked() ? "1" : "0", fragment.infoHandler);
			ImManager.getInstance().setMessageOption(fragment.groupInfo.im_groupid, fragment.notifyToggle.isChecked() ? 1 : 0, fragment.infoHandler);
		} else {
			// Without groupInfo or a group_id, only the error toast is shown, and the toggle keeps
			// its new position.
			fragment.showToast(AppUtils.getString2(R.string.toast_im_settingerror));
		}
	}
}
