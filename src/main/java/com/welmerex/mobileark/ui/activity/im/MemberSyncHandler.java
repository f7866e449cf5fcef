/*
 * Receives the result of ImUtils.fetchGroupMembers for IMSelectReplyActivity, reaching the
 * activity through the MemberListHandler that created it. On message 1 it takes the fetched list
 * from msg.obj. It then builds the same allMembers list as MemberListHandler's cached path: an
 * "all" entry first, the signed-in account left out. It also builds the same GroupMemberAdapter.
 * Message 2 only dismisses the wait dialog.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.model.IMGroupMemberInfo;
import com.welmerex.mobileark.ui.adapter.chat.GroupMemberAdapter;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

class MemberSyncHandler extends Handler {

	final MemberListHandler listHandler;

	MemberSyncHandler(MemberListHandler mHandler) {
		super();
		this.listHandler = mHandler;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			listHandler.activity.dismissDialogs();
			break;
		case 1:
			// fetch done
			listHandler.activity.dismissDialogs();
			// msg.obj is cast unchecked to ArrayList<IMGroupMemberInfo>, so the fetch must post
			// that type with what = 1.
			listHandler.activity.members = (ArrayList<IMGroupMemberInfo>) msg.obj;
			String currentAccount = ImUtils.getCurrentAccount();
			IMGroupMemberInfo member = new IMGroupMemberInfo();
			EnterDetailInfo info = new EnterDetailInfo();
			info.im_account = "all";
			info.mName = AppUtils.getString2(R.string.im_select_allmembers);
			member.info = info;
			listHandler.activity.allMembers.add(member);
			for (int i = 0; i < listHandler.activity.members.size(); i++) {
				if (listHandler.activity.members.get(i).info.im_account != null
						&& !listHandler.activity.members.get(i).info.im_account
								.equals(currentAccount)) {
					listHandler.activity.allMembers
							.add(listHandler.activity.members.get(i));
				}
			}
			listHandler.activity.adapter = new GroupMemberAdapter(
					listHandler.activity.getApplicationContext(),
					listHandler.activity.groupInfo.group_id);
			listHandler.activity.adapter.setMembers(listHandler.activity.allMembers,
					false);
			listHandler.activity.listView.setAdapter(listHandler.activity.adapter);
			// The letter index bar shows only with 20 or more entries, counting the "all" row. For
			// example, 19 members plus "all" makes 20 and shows it, while 18 plus "all" hides it.
			if (listHandler.activity.allMembers.size() < 20) {
				listHandler.activity.indexListView.setVisibility(View.GONE);
			} else {
				listHandler.activity.indexListView.setVisibility(View.VISIBLE);
			}
					
			if (null != listHandler.activity.groupInfo) {

				if (!TextUtils.isEmpty(listHandler.activity.groupInfo.count)) {
				}
			}

			break;
		default:
			break;
		}
	}
}
