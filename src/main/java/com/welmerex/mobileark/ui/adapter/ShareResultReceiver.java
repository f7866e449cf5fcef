/*
 * Turns WeChat result broadcasts into ShareAdapter notifications, using the layout's fromWhere and
 * the callback id saved when the share started.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welmerex.loc.util.XLog;

class ShareResultReceiver extends BroadcastReceiver {
	final ShareAdapter adapter;

	ShareResultReceiver(ShareAdapter shareAdapter) {
		super();
		this.adapter = shareAdapter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.getIntExtra("wxapi_data", -6);
		String action = intent.getAction();

		// ERR_OK and ERR_USER_CANCEL map to success and cancel, ERR_AUTH_DENIED and
		// ERR_SENT_FAILED pass their own name as the error, and ERR_UNSUPPORT, ERR_COMM, ERR_BAN
		// or anything else report "ErrCode.ERR_UNKNOWN".
		if (action.equals("ErrCode.ERR_OK")) {
			adapter.notifySuccess(adapter.shareLayout.fromWhere, adapter.pendingCallbackId);
		}else if (action.equals("ErrCode.ERR_USER_CANCEL")) {
			adapter.notifyCancel(adapter.shareLayout.fromWhere, adapter.pendingCallbackId);
		}else if (action.equals("ErrCode.ERR_AUTH_DENIED")) {
			adapter.notifyError(adapter.shareLayout.fromWhere, adapter.pendingCallbackId, "ErrCode.ERR_AUTH_DENIED");
		}else if (action.equals("ErrCode.ERR_SENT_FAILED")) {
			adapter.notifyError(adapter.shareLayout.fromWhere, adapter.pendingCallbackId, "ErrCode.ERR_SENT_FAILED");
		}else {
			adapter.notifyError(adapter.shareLayout.fromWhere, adapter.pendingCallbackId, "ErrCode.ERR_UNKNOWN");
		}
		
		XLog.debug("===="+action+"====");
	}

}
