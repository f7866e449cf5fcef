/*
 * Maps IM broadcast actions onto IMFragment updates. The notice and notify actions refresh lists.
 * Two actions post empty messages 20007 and 4 to the fragment's handler. The login and network
 * actions show or hide the message note bar with text chosen by action. The online-change action
 * refreshes the disturb state, and unmatched actions are ignored.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welmerex.im.connect.YuntxFlags;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

class IMBroadcastReceiver extends BroadcastReceiver {
	IMBroadcastReceiver(IMFragment fragment) {
		ownerFragment = fragment;
	}

	final IMFragment ownerFragment;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Each branch calls equals on the action, so the receiver relies on every intent carrying
		// an action.
		String action = intent.getAction();
		if (action.equals("com.fh.im.notice")) {
			ownerFragment.refreshImDataList();
		} else if (action.equals("com.fh.notify.new")) {
			ownerFragment.fetchNoticeList();
		}else if (action.equals("com.fh.gtasks.push")) {
			ownerFragment.getmHandler().sendEmptyMessage(20007);
		} else if (action.equals("im_isnoticegonggao")) {
			Log.d("gongonggao", "来公告了");
			ownerFragment.getmHandler().sendEmptyMessage(4);
		} else if (action.equals("is_LogedOutByOther")) {
			// The third showMsgNote argument is true only in this logged-out-by-other case.
			ownerFragment.showMsgNote(true,ownerFragment.mActivity.getApplicationContext().getString(
					R.string.im_isloginedbyother_reminder),true);
		} else if (action.equals("im_isloginedfailed") ) {
			// When YuntxFlags.enabledC is set, a login failure shows the same network-broken text
			// as im_isnetbroken.
			if (YuntxFlags.enabledC) {
				ownerFragment.showMsgNote(true,ownerFragment.mActivity.getApplicationContext().getString(
						R.string.im_isnetbroken),false);
			} else {
				ownerFragment.showMsgNote(true,ownerFragment.mActivity.getApplicationContext().getString(
						R.string.im_isloginedfailed_reminder),false);
			}
		} else if (action.equals("im_isloginsuccessed")) {
			ownerFragment.showMsgNote(false,"",false);
		} else if (action.equals("im_isnetbroken")) {
			ownerFragment.showMsgNote(true,ownerFragment.mActivity.getApplicationContext().getString(
					R.string.im_isnetbroken),false);
			LogUtil.warn("imfragment无网络状态3");
		} else if (action.equals("im_isnetconnect") ) {
			ownerFragment.showMsgNote(false,"",false);
		} else if (action.equals("im_ecispconlinechange")) {
			ownerFragment.refreshDisturbState();
		}	
	}

}
