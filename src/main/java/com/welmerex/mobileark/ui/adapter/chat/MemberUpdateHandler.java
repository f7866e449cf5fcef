/*
 * Handler that refreshes the MessageListAdapter on codes 1025, 1026, 1111 and 1112 and ignores any
 * other code. For 1111, while ImUtils.isContactOnline is set, it first stores each EnterDetailInfo
 * from msg.obj into the static contactInfoCache by im_account. It also saves each one through
 * ImDataManager before refreshing.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.util.ImUtils;

import java.util.ArrayList;
import java.util.List;

class MemberUpdateHandler extends Handler{

	// refreshes the list when contact data arrives
	final MessageListAdapter adapter;
	
	MemberUpdateHandler(MessageListAdapter adapter) {
		this.adapter = adapter;
	}
	
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1025:
			this.adapter.notifyDataSetChanged();
			break;
		case 1026:
			this.adapter.notifyDataSetChanged();
			break;
		case 1111:
			EnterDetailInfo tmpDetailInfo = new EnterDetailInfo();
			List<EnterDetailInfo> detai = new ArrayList<EnterDetailInfo>();
			if (ImUtils.isContactOnline) {
				// msg.obj must be an ArrayList of EnterDetailInfo or null. A null list skips
				// caching, and the adapter is refreshed either way.
				detai = (ArrayList<EnterDetailInfo>)msg.obj;
				if (detai != null) {
					for (int j = 0; j < detai.size(); j++) {
						tmpDetailInfo = detai.get(j);
						MessageListAdapter.contactInfoCache.put(tmpDetailInfo.im_account, tmpDetailInfo);
						ImDataManager.getInstance(this.adapter.context).saveContact(tmpDetailInfo, 0, null);
					}
				}
			}
			this.adapter.notifyDataSetChanged();
			break;
		case 1112:
			this.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

}
