/*
 * Fetches the user's friends on a worker thread, saves them in FriendCache, and reports to a
 * Handler. The request sends the username and the timestamp returned by
 * FriendCache.getFriendMaxTimestamp. On response code "1", the whole response is saved under the
 * signed-in account and attached to the success message (1097). Failures send 1098 with the text
 * from message, msg or the exception.
 */
package com.welmerex.contact.sync;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.ApiException;
import com.welmerex.contact.connect.DefaultFhClient;
import com.welmerex.contact.connect.params.MyFriendRequest;
import com.welmerex.contact.connect.response.GetMyFriendResponse;
import com.welmerex.mobileark.model.Global;

final class GetMyFriendTask extends Thread {

	final Handler handler;
	final String username;

	GetMyFriendTask(final String username, final Handler handler) {
		this.username = username;
		this.handler = handler;
	}

	@Override
	public void run() {
		boolean success = false;
		String result = null;

		DefaultFhClient client = new DefaultFhClient(ApiConfig.apiUrl, null,
				null, "json", false);
		
		Message msg = new Message();
		try {

				MyFriendRequest request = new MyFriendRequest();
				request.addParam("username", this.username);
				request.addParam("timestamp", FriendCache.getFriendMaxTimestamp());

				GetMyFriendResponse response = (GetMyFriendResponse) client.execute(request);
				if (response != null) {
					String code = response.getCode();
					if ("1".equalsIgnoreCase(code)) {
						msg.obj = response;
						// The account is lower-cased before use, so mixed-case logins map to one
						// key. Any exception here, including one from reading the account, is
						// caught and reported as failure even though the server answered with code
						// "1".
						FriendCache.saveFriendResponse(response, Global.getInstance().getPersonInfo().getAccount().toLowerCase());
						success = true;
					} else {
						result = response.getMessage();
						if(result == null || result.trim().length() == 0) {
							result = response.getMsg();
						}
					}
				}

		} catch (Exception e) {
			result = e.getMessage();
			if (e instanceof ApiException) {
				result = ((ApiException) e).getErrMsg();
			}
		}


		if (handler != null) {
			if (success) {
				msg.what = 1097;
				handler.sendMessage(msg);
			} else {
				msg.what = 1098;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}
	}
	
}
