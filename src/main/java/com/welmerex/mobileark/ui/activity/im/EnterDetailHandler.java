package com.welmerex.mobileark.ui.activity.im;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.model.EnterDetailInfo;

import java.util.ArrayList;

/**
 * Turns a contact lookup result into @-mention entries.
 */
class EnterDetailHandler extends Handler {
	
	final MessageChatActivity activity;

	EnterDetailHandler(final MessageChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		switch (paramMessage.what) {
		case 1111:
			EnterDetailInfo localEnterDetailInfo = new EnterDetailInfo();
			ArrayList<Object> localArrayList = new ArrayList<Object>();
			// obj is expected to be a list of EnterDetailInfo.
			ArrayList localArrayList1= (ArrayList) paramMessage.obj;
		
			// A null list adds a null mention. An empty list adds nothing.
			if (localArrayList1 !=  null) {
				 for (int i=0;i<localArrayList1.size();i++) {
					 localEnterDetailInfo = (EnterDetailInfo)localArrayList1.get(i);
					 activity.showAtMention(localEnterDetailInfo);
				 }
			} else {
				activity.showAtMention(null);
			}
			break;
		// 1112 always takes the null-mention path.
		case 1112:
			activity.showAtMention(null);
			break;
		}
	}
}
