/*
 * Handles taps on the group member grid. Positions 0 to size-1 are the members in chatMessages,
 * position size is the add-member cell, and size+1 toggles edit mode. In edit mode a tap on a
 * member asks ImManager to delete that member; otherwise a tap opens the member's detail fragment.
 * With no members loaded, every tap opens AddContactActivity for a result.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.model.IMGroupMemberInfo;
import com.welmerex.im.manager.ImManager;
import com.welmerex.mobileark.pad.activity.contact.AddContactActivityPad;
import com.welmerex.mobileark.pad.fragment.contact.PersonalInfoPadFragment;
import com.welmerex.mobileark.ui.activity.AddContactActivity;

class GroupMemberClickListener implements AdapterView.OnItemClickListener{
	final MessageChatInfoGroupPadFragment fragment;
	GroupMemberClickListener(MessageChatInfoGroupPadFragment fragment) {
		this.fragment = fragment;
	}

	@ Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {// 选择聊天人员
		if (fragment.chatMessages != null && fragment.chatMessages.size() > 0) {
			// Example with 4 members in edit mode: positions 0 to 3 delete a member, 4 opens the
			// add screen and 5 leaves edit mode. In edit mode, taps on the two extra cells fall
			// through to the branches below.
			if (fragment.membersAdapter.isEditable() && position < fragment.chatMessages.size()) {
				IMGroupMemberInfo itemInfo = (IMGroupMemberInfo) fragment.membersAdapter.getItem(position);
				// A member whose im_account equals ContactConfig.lastModified is never deleted.
				// The check passes when lastModified is empty or the member has no info, but a
				// member without info is still not sent.
				if (itemInfo !=null && 
						(TextUtils.isEmpty(ContactConfig.lastModified)
								|| itemInfo.info == null || !ContactConfig.lastModified
								.equals(itemInfo.info.im_account))) {
					if (itemInfo.info != null) {
						// deleteGroupMember is sent with the group id and the member's account, and the
						// reply goes to infoHandler.
						ImManager.getInstance().deleteGroupMember(fragment.groupInfo.group_id, itemInfo.info.im_account, fragment.infoHandler);
					}
				}
			}else if (position ==fragment.chatMessages.size()) {
				// Opening the add screen also turns edit mode off.
				AddContactActivityPad.launch(fragment.activity, fragment.listener, "imgrouppersonal", fragment.chatMessages, null);
				fragment.membersAdapter.setEditable(false);
			} else if(position ==fragment.chatMessages.size() + 1) {
				fragment.membersAdapter.setEditable(!fragment.membersAdapter.isEditable());
			} else {
				fragment.membersAdapter.setEditable(false);
				// 跳转到详细资料页
				EnterDetailInfo detail = fragment.chatMessages.get(position).info;
				if (detail != null
						&& StringValidator.isBlank(detail.mID)) {
					detail = null;
				}
				if (!ContactConfig.isDirty) {
					PersonalInfoPadFragment personalFragment=new PersonalInfoPadFragment();
					personalFragment.setDetailInfo(detail, 2, fragment.listener);
					fragment.showDetailFragment(personalFragment);
				} else {
					PersonalInfoPadFragment personalFragment=new PersonalInfoPadFragment();
					personalFragment.setDetailInfo(detail, 2, fragment.listener);
					fragment.showDetailFragment(personalFragment);
				}
			}
		} else {
			Intent intent = new Intent(fragment.activity, AddContactActivity.class);
			intent.putExtra("type", "imgrouppersonal");
			// The intent carries chatMessages under "imgrouppersonals", even if the list is null
			// or empty. The result comes back to the listener with request code 1111.
			intent.putParcelableArrayListExtra("imgrouppersonals", (java.util.ArrayList) fragment.chatMessages);
			fragment.listener.startActivityForResult(intent, 1111);
			fragment.membersAdapter.setEditable(false);
		}
	}
}
