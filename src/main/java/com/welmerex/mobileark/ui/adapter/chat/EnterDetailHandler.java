/*
 * Applies contact detail lists delivered as messages: each entry is stored under its im_account in
 * the adapter's contactCache and in the static MessageListAdapter.contactInfoCache, then the chat
 * list is redrawn.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.model.EnterDetailInfo;

import java.util.ArrayList;

class EnterDetailHandler extends Handler {
	final ChatAdapter adapter;

	EnterDetailHandler(ChatAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Only what == 1111 is handled; any other message is ignored.
		switch (msg.what) {
		case 1111:
			EnterDetailInfo detailInfo = new EnterDetailInfo();
			ArrayList<EnterDetailInfo> arrayEnterDetail = new ArrayList<EnterDetailInfo>();
			arrayEnterDetail = (ArrayList<EnterDetailInfo>) msg.obj;
			// A null obj skips both the cache update and the redraw.
			if (arrayEnterDetail != null) {
				for (int i = 0; i < arrayEnterDetail.size(); i++) {
					detailInfo = arrayEnterDetail.get(i);
					adapter.contactCache.put(detailInfo.im_account, detailInfo);
					MessageListAdapter.contactInfoCache.put(detailInfo.im_account, detailInfo);
				}
				// Called once after the whole batch, so the list redraws once per message rather
				// than once per entry.
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

}
