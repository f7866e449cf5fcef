/*
 * Routes taps on the member grid of an IMGroupInfoActivity by position. A member position either
 * removes that member while the adapter is in delete mode or opens PersonalInfoActivity. Position
 * members.size() opens a contact picker to add people, and members.size() + 1 toggles delete mode.
 * Pickers are started for result with request code 1111 and the profile screen with 11.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.model.IMGroupMemberInfo;
import com.welmerex.im.manager.ImManager;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.ui.activity.AddContactActivity;
import com.welmerex.mobileark.ui.activity.PersonalInfoActivity;
import com.welmerex.mobileark.ui.activity.StartGroupChatActivity;

import java.util.ArrayList;

class GroupMemberClickListener implements AdapterView.OnItemClickListener {

	final IMGroupInfoActivity activity;

	GroupMemberClickListener(IMGroupInfoActivity a) {
		this.activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With a null or empty members list, every tap goes to the add-member picker in the final
		// else branch.
		if (activity.members != null && activity.members.size() > 0) {
			// 选人删人状态
			if (activity.adapter.isDeletable()
					&& position < activity.members.size()) {
				IMGroupMemberInfo memberInfo = (IMGroupMemberInfo) activity.adapter
						.getItem(position);

				if (memberInfo != null) {
					// The member whose im_account equals ContactConfig.lastModified is skipped, so
					// tapping it in delete mode does nothing. Any other member is removed through
					// ImManager.deleteGroupMember, which reports back on activity.groupHandler.
					if (!(!TextUtils.isEmpty(ContactConfig.lastModified)
							&& null != memberInfo.info
							&& ContactConfig.lastModified
									.equals(memberInfo.info.im_account))) {
						ArrayList<EnterDetailInfo> inners = new ArrayList<EnterDetailInfo>();
						if (memberInfo != null) {
							inners.add(memberInfo.info);

							ImManager.getInstance().deleteGroupMember(
									activity.groupInfo.group_id,
									inners.get(0).im_account,
									activity.groupHandler);
						}
					}
				}

			} else if (position == activity.members.size()) {
				// 选人
				 if (MenuUtils.containsModule(activity, "newcontact")) {
	               // With the "newcontact" module, the current members reach
	               // StartGroupChatActivity through its static preselectedMembers list. Otherwise
	               // they go to AddContactActivity as a serializable "imgrouppersonal" extra.
	               Intent intent = new Intent(activity,
	                     StartGroupChatActivity.class);
	               intent.putExtra("type", "imgrouppersonal");
	               // A fresh list replaces any earlier one each time, so members from a previous
	               // picker session do not carry over.
	               StartGroupChatActivity.preselectedMembers = new ArrayList<EnterDetailInfo>();
	               for (IMGroupMemberInfo info : activity.members) {
						StartGroupChatActivity.preselectedMembers.add(info.info);
					}
	               activity.startActivityForResult(intent, 1111);
	            } else {
	            	Intent intent = new Intent(activity, AddContactActivity.class);
	    			intent.putExtra("type", "imgrouppersonal");
	    			Bundle b = new Bundle();
	    			b.putSerializable("imgrouppersonal", activity.members);
	    			intent.putExtras(b);
	    			activity.startActivityForResult(intent, 1111);
	            }
				// Opening the picker leaves delete mode, so the grid is back to normal when the
				// user returns.
				if (activity.adapter.isDeletable()) {
					activity.adapter.setDeletable(false);
				}
			} else if (position == activity.members.size() + 1) {
				// 删人
				activity.adapter.setDeletable(!activity.adapter
						.isDeletable());
			} else {
				if (activity.adapter.isDeletable()) {
					activity.adapter.setDeletable(false);
				}
				// A member detail with a blank mID is replaced by null, so PersonalInfoActivity
				// then gets a null "personDetailInfo" and an empty "memberId".
				EnterDetailInfo detailInfo = activity.members.get(position).info;
				if (detailInfo != null
						&& StringValidator.isBlank(detailInfo.mID)) {
					detailInfo = null;
				}
				Intent intent = new Intent(activity,
						PersonalInfoActivity.class);
				intent.putExtra("personDetailInfo", detailInfo);
				intent.putExtra("memberId",
						detailInfo == null ? "" : detailInfo.mID);
				activity.startActivityForResult(intent, 11);
			}
		} else {
			// Empty group: the "newcontact" picker gets the null or empty members list under
			// "default_select_list" rather than through preselectedMembers.
			if (MenuUtils.containsModule(activity, "newcontact")) {
               Intent intent = new Intent(activity,
                     StartGroupChatActivity.class);
               intent.putExtra("type", "imgrouppersonal");
               Bundle b = new Bundle();
				b.putSerializable("default_select_list", activity.members);
				intent.putExtras(b);
				activity.startActivityForResult(intent, 1111);
            } else {
            	Intent intent = new Intent(activity, AddContactActivity.class);
				intent.putExtra("type", "imgrouppersonal");
				intent.putExtra("imgrouppersonals",
						activity.members);
				activity.startActivityForResult(intent, 1111);
            }
			
			if (activity.adapter.isDeletable()) {
				activity.adapter.setDeletable(false);
			}
		}

	}
}
