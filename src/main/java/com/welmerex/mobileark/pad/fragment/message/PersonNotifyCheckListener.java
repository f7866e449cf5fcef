/*
 * Sends the person's notification setting through ContactSyncManager.requestFullUpdate each time
 * the toggle changes. The toggle is disabled first, so no second change can be sent before
 * something enables it again, as PersonSettingHandler does for codes 1082 and 1083.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.widget.CompoundButton;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;

class PersonNotifyCheckListener implements CompoundButton.OnCheckedChangeListener{
	final MessageChatInfoPersonPadFragment fragment;
	PersonNotifyCheckListener(MessageChatInfoPersonPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 开启或关闭接受消息提醒
		fragment.notifyToggle.setEnabled(false);
		EnterDetailInfo enterDetailInfo = ContactSyncManager.getInstance().getContactInfo(ContactConfig.lastModified);
		// With no detailInfo no request is sent and the toggle is enabled again.
		if (fragment.detailInfo != null) {
			// The sender is the username found for ContactConfig.lastModified plus "@" and the
			// fragment's ecid, for example "user1@ecid". The target is detailInfo.username, and
			// the toggle state is sent as "1" or "0".
			ContactSyncManager.getInstance().requestFullUpdate(fragment.notifySettingHandler, enterDetailInfo.username + "@" + fragment.ecid, null,
                    null, fragment.detailInfo.username, (isChecked ? "1" : "0"), "0");
		} else {
			fragment.notifyToggle.setEnabled(true);
		}
	}
}
