/*
 * Updates the person chat info fragment from contact lookups. 1111 adopts the returned detail only
 * when exactly one non-null entry arrives. 1112, and every other outcome of 1111, simply rebinds
 * the current detail.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.model.EnterDetailInfo;

import java.util.ArrayList;

class PersonInfoHandler extends Handler{
	final MessageChatInfoPersonPadFragment fragment;
	PersonInfoHandler(MessageChatInfoPersonPadFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1111:
			ArrayList<EnterDetailInfo> im_users = new ArrayList<EnterDetailInfo>();
			im_users = (ArrayList<EnterDetailInfo>) msg.obj;
			if (im_users != null) {
				// Zero matches, or several, keep the existing detailInfo, which is bound again
				// below.
				if (im_users.size() == 1) {
					EnterDetailInfo enterDetailInfo = im_users.get(0);
					if (enterDetailInfo != null) {
						fragment.detailInfo = enterDetailInfo;
					}
				}
			}
			fragment.bindDetail();
			break;
		case 1112:
			fragment. bindDetail();
			break;
		default:
			break;
		}
	}

}
