/*
 * Asks the server who the current user is. On code "1", it stores the answer in
 * MemberHelper.dataPath, then sends an empty message to the Handler: 1014 for success or 1015 for
 * failure.
 */
package com.welmerex.contact.sync;

import android.os.Handler;

import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.DefaultFhClient;
import com.welmerex.contact.connect.params.WhoAmIRequest;
import com.welmerex.contact.connect.response.WhoAmIResponse;
import com.welmerex.pushsdk.utils.Log;

/** 查询当前用户的 whoami 信息 */
final class WhoAmIThread extends Thread {
	final Handler handler;

	WhoAmIThread(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		DefaultFhClient client = null;
		WhoAmIResponse response1 = null;
		boolean okFlag = true;
		int result;

		try {
			client = new DefaultFhClient(ApiConfig.apiUrl, null, null, "json", false);
			WhoAmIRequest whoami = new WhoAmIRequest();
			response1 = (WhoAmIResponse) client.execute(whoami);
			// Unlike the other threads, a null response here counts as a failure.
			if (response1 != null) {
				String code = response1.getCode();
				if ("1".equalsIgnoreCase(code)) {
					// Written only on success, so any failure leaves the previous dataPath value
					// in place.
					MemberHelper.dataPath = response1.getWhoami();
				} else {
					okFlag = false;
					Log.debugMessagePush("ContactsMemberHelper.queryWhoAmI(): "
							+ response1.getMessage());
				}
			} else {
				// 返回错误
				okFlag = false;
			}
		} catch (Exception ex) {
			okFlag = false;
			// Exceptions are only logged; the caller learns of them solely through the 1015 code.
			Log.debugMessagePush("ContactsMemberHelper.queryWhoAmI(): " + ex.getMessage());
		}
		if (!okFlag) {
			result = 1015;
		} else {
			result = 1014;
		}
		// With no handler, the result is discarded, but dataPath may already have been updated.
		if (handler != null) {
			this.handler.sendEmptyMessage(result);
		}
	}
}
