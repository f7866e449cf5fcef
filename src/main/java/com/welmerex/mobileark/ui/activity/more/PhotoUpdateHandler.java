/*
 * Handler for MinePersonInfoActivity that reacts to one message code: it stores the new photo
 * value globally, resyncs contacts, and refreshes IM only when the "im" module is configured.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.util.ContactUtil;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.model.GlobalSet;

class PhotoUpdateHandler extends Handler {

    final MinePersonInfoActivity activity;

    PhotoUpdateHandler(MinePersonInfoActivity activity) {
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		// message.obj is cast to String, so a non-String obj throws ClassCastException; every
		// other what code is ignored.
		case 1076:
			GlobalSet.PHOTO_MYSELF = (String) message.obj;
			ContactUtil.syncContacts();
			if (MenuUtils.containsModule(activity, "im")) {
				ContactUtil.refreshIM();
			}
			break;
		}
	}
}
