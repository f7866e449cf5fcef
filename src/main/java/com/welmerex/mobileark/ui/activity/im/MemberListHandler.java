/*
 * Drives IMSelectReplyActivity's member list from handler messages. Message 10015 builds the list.
 * If ContactConfig.isDirty is set, it fetches members through ImUtils.fetchGroupMembers and leaves
 * the rest to MemberSyncHandler; otherwise it reads the cached group members directly. Message 1
 * filters allMembers by activity.lastQuery into selectedMembers.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.model.IMGroupMemberInfo;
import com.welmerex.mobileark.ui.adapter.chat.GroupMemberAdapter;
import com.welmerex.pushsdk.utils.Log;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

class MemberListHandler extends Handler {

	final IMSelectReplyActivity activity;

	MemberListHandler(IMSelectReplyActivity a) {
		super();
		this.activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10014:
			activity.dismissDialogs();
			activity.showToast(AppUtils
					.getString2(R.string.get_group_list_error));
			break;
		case 10015: {
			// Nothing is loaded when groupInfo is null or its count is empty.
			if (null != activity.groupInfo
					&& !TextUtils.isEmpty(activity.groupInfo.count)) {
				if (ContactConfig.isDirty) {
					MemberSyncHandler mHandler = new MemberSyncHandler(this);
					ImUtils.fetchGroupMembers(
							activity.getApplicationContext(),
							activity.groupInfo.group_id, mHandler);

				} else {
					activity.dismissDialogs();
					activity.members = activity.getGroupMembers(activity.groupInfo.group_id);
					String currentAccount = ImUtils.getCurrentAccount();
					IMGroupMemberInfo member = new IMGroupMemberInfo();
					EnterDetailInfo info = new EnterDetailInfo();
					info.im_account = "all";
					info.mName = AppUtils
							.getString2(R.string.im_select_allmembers);
					member.info = info;
					// The synthetic entry has im_account "all" and the localized all-members
					// label, and it is added before any real member.
					activity.allMembers.add(member);
					// Members with a null im_account are left out, as is the signed-in account, so
					// the user cannot pick themself.
					for (int i = 0; i < activity.members.size(); i++) {
						if (activity.members.get(i).info.im_account != null
								&& !activity.members.get(i).info.im_account
										.equals(currentAccount)) {
							activity.allMembers.add(activity.members.get(i));
						}
					}
					activity.adapter = new GroupMemberAdapter(
							activity.getApplicationContext(),
							activity.groupInfo.group_id);
					activity.adapter.setMembers(activity.allMembers, false);
					activity.listView.setAdapter(activity.adapter);
					if (null != activity.groupInfo) {
						if (!TextUtils.isEmpty(activity.groupInfo.count)) {
						}
					}
				}
			}
			break;
		}
		case 10018:
		    activity.goHome();
		    break;
		case 1:
			// Matching is case-sensitive on mName and username but case-insensitive on
			// mShortNamePY, and members with a null username are skipped. For example, the query
			// "zh" matches the short name "ZHS".
			activity.selectedMembers.clear();
			for (int i = 0; i < activity.allMembers.size(); i++) {
				if (activity.allMembers.get(i).info.username != null
						&& (activity.allMembers.get(i).info.mName
								.contains(activity.lastQuery)
								|| activity.allMembers.get(i).info.mShortNamePY
										.toUpperCase()
										.contains(activity.lastQuery.toUpperCase()) || activity.allMembers
								.get(i).info.username
								.contains(activity.lastQuery))) {
					activity.selectedMembers.add(activity.allMembers.get(i));
					
				}

			}
			activity.adapter.setMembers(activity.selectedMembers, true);
			activity.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}

		// Logs msg.obj for every message, including unhandled codes.
		Log.d("IMGroupInfoActivity sycIMGroupMemberByGroupId = " + msg.obj);
		
	}
}
