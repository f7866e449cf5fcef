/*
 * Handler that updates the chat adapter's contact cache. For message code 1111 it takes the first
 * EnterDetailInfo from the attached list, stores it in the adapter's contactInfoCache keyed by its
 * im_account, and then redraws the list.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.model.EnterDetailInfo;

import java.util.ArrayList;

class CacheUpdateHandler extends Handler {

	final ChatMessageAdapter adapter;

	CacheUpdateHandler(final ChatMessageAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		case 1111:
			ArrayList<EnterDetailInfo> info = (ArrayList<EnterDetailInfo>) msg.obj;
			// A null or empty list is ignored, so neither the cache nor the view changes. Only
			// element 0 is used, even if more entries arrive.
			if(info!=null&&info.size()>0){
				adapter.contactInfoCache.put(info.get(0).im_account, info.get(0));
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
}
