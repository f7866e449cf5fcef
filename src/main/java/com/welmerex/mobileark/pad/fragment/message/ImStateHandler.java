/*
 * Keeps the chat title's online or offline text in line with presence. Code 1023 takes the text
 * from activityInfo alone. Code 1024 carries a map from account to online flag. When the map holds
 * keys[0], the map decides the text. If that differs from activityInfo's state, the notice flag is
 * saved and pad contacts are updated through OnlineStateHandler or OfflineStateHandler. Without
 * keys[0], code 1024 falls back to the 1023 logic.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.contact.util.ContactUtil;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImMessageUtils;
import com.gzcentaline.mcoaark.R;

import java.util.HashMap;

class ImStateHandler extends Handler {

	final MessageChatPadFragment fragment;
	final String[] keys;
	ImStateHandler(MessageChatPadFragment fragment, String[] keys) {
		this.fragment = fragment;
		this.keys = keys;
		
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1023:
			// A state other than online or offline leaves imStatusText as it was. The title is set
			// only when that text is not blank.
			if (fragment.activityInfo.getIsImState() == GoMessageChatActivityInfo.ImState_online) {
				fragment.imStatusText = AppUtils.getString(R.string.im_chatmessage_online);
			} else if (fragment.activityInfo.getIsImState() == GoMessageChatActivityInfo.ImState_offline) {
				fragment.imStatusText = AppUtils.getString(R.string.im_chatmessage_offline);
			}
			if (StringValidator.allNotBlank(fragment.imStatusText)) {
				fragment.setTitleState(fragment.imStatusText);
			}
			break;
		case 1024:
		    // msg.obj must be a HashMap from String to Boolean, and only keys[0] is read.
		    HashMap<String, Boolean> noticeMap = (HashMap<String, Boolean>) msg.obj;
		    if (noticeMap.containsKey(keys[0])) {
		    	// Example: the map {keys[0]: true} with activityInfo offline sets the online text,
		    	// saves the flag and starts updatePadContacts. If activityInfo were already
		    	// online, only the title would change.
		    	if (noticeMap.get(keys[0]).booleanValue()) {
		    		fragment.imStatusText = AppUtils.getString(R.string.im_chatmessage_online);
		    		if (fragment.activityInfo.getIsImState() != GoMessageChatActivityInfo.ImState_online) {
		    			ImMessageUtils.setNoticeFlag(keys[0], noticeMap.get(keys[0]).booleanValue());
		    			ContactUtil.updatePadContacts(new OnlineStateHandler(this));
		    		}
		    	}else {
		    		fragment.imStatusText = AppUtils.getString(R.string.im_chatmessage_offline);
		    		if (fragment.activityInfo.getIsImState() != GoMessageChatActivityInfo.ImState_offline) {
		    			ImMessageUtils.setNoticeFlag(keys[0], noticeMap.get(keys[0]).booleanValue());
		    			ContactUtil.updatePadContacts(new OfflineStateHandler(this));
		    		}
		    	}
		    	// The title is set here without a blank check, because one of the two strings was
		    	// just assigned.
		    	fragment.setTitleState(fragment.imStatusText);
		    } else {
		    	if (fragment.activityInfo.getIsImState() == GoMessageChatActivityInfo.ImState_online) {
		    		fragment.imStatusText = AppUtils.getString(R.string.im_chatmessage_online);
				} else if (fragment.activityInfo.getIsImState() == GoMessageChatActivityInfo.ImState_offline) {
					fragment.imStatusText = AppUtils.getString(R.string.im_chatmessage_offline);
				}
				if (StringValidator.allNotBlank(fragment.imStatusText)) {
					fragment.setTitleState(fragment.imStatusText);
				}
			}
			break;
		default:
			break;
		}
	}
}
