/*
 * Receives the reply from ImUtils.fetchGroupMembers, which MainMessageHandler starts when
 * ContactConfig.isDirty is set. Code 1 carries the member list and repeats the caching steps of
 * the local 10015 path, with NestedAvatarThread building the avatars. Code 2 only dismisses
 * dialogs.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.contact.model.IMGroupMemberInfo;
import com.welmerex.mobileark.ui.activity.im.IMGroupInfoActivity;

import java.util.ArrayList;

class GroupMembersHandler extends Handler {
	
	final MainMessageHandler owner;
	GroupMembersHandler(MainMessageHandler owner) {
		this.owner = owner;
		
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			owner.fragment.dismissDialogs();
			// msg.obj must be an ArrayList of IMGroupMemberInfo, because size() is called on it
			// next.
			owner.fragment.pendingItems = (ArrayList<IMGroupMemberInfo>)msg.obj;
			owner.fragment.selectedItems.clear();
			if (owner.fragment.pendingItems.size() > 0) {
				owner.fragment.separator = owner.fragment.groupInfo.group_id;
			}
			// Two or more members start avatar building. Exactly one member stores a null entry
			// for the group. Zero members store nothing and leave separator unchanged.
			if (owner.fragment.pendingItems.size() > 1) {
				new NestedAvatarThread(this).start();
			}
			if (owner.fragment.pendingItems.size() == 1) {
				IMGroupInfoActivity.groupHandlers.put(owner.fragment.separator, null);
			}
			
			if(owner.fragment.groupInfo == null || TextUtils.isEmpty(owner.fragment.groupInfo.count)){
				break;
			}
			break;
		case 2:
			owner.fragment.dismissDialogs();
			break;
		}
	}
}
