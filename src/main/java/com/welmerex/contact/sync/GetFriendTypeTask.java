/*
 * Downloads the user's friend types on a worker thread, stores them in FriendCache, and reports to
 * a Handler. The request carries only the username. On response code "1", typeinfo_list goes both
 * to FriendCache.saveTypeInfos and into the success message (1095). Any other code, a null
 * response or an exception sends 1096 with text from message, then msg, or from the exception.
 */
package com.welmerex.contact.sync;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.ApiException;
import com.welmerex.contact.connect.DefaultFhClient;
import com.welmerex.contact.connect.params.FriendTypeRequest;
import com.welmerex.contact.connect.response.GetFriendtypeResponse;

final class GetFriendTypeTask extends Thread {

	final Handler handler;
	final String username;
	final long timestamp;

	GetFriendTypeTask(final String username, final long timestamp, final Handler handler) {
		this.username = username;
		this.timestamp = timestamp;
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

				FriendTypeRequest request = new FriendTypeRequest();
				request.addParam("username", this.username);

				GetFriendtypeResponse response = (GetFriendtypeResponse) client.execute(request);
				if (response != null) {
					String code = response.getCode();
					if ("1".equalsIgnoreCase(code)) {
						// obj is set before saving; if saving throws, the failure branch replaces
						// it with the error text.
						msg.obj = response.typeinfo_list;
						if(timestamp < response.timestamp) {
						}
						FriendCache.saveTypeInfos(response.typeinfo_list);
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
				msg.what = 1095;
				handler.sendMessage(msg);
			} else {
				msg.what = 1096;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}
	}
	
}
