/*
 * Creates, updates or deletes a friend type on the server from a worker thread, applies the same
 * change to FriendCache, and reports to a Handler. The operation code selects the cache action:
 * "1" and "2" call updateTypeInfos with that mode, and "3" calls deleteTypeInfos for the user.
 * Every path, including failures and exceptions, copies operations "1", "2" and "3" into msg.arg1,
 * so the handler can tell which operation finished. Any other code leaves arg1 at 0 and changes
 * nothing in the cache.
 */
package com.welmerex.contact.sync;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.ApiException;
import com.welmerex.contact.connect.DefaultFhClient;
import com.welmerex.contact.connect.params.FriendTypeHandleRequest;
import com.welmerex.contact.connect.response.FriendtypeHandleResponse;

import java.util.ArrayList;

final class FriendTypeHandleTask extends Thread {

	final Handler handler;
	final FriendtypeHandleResponse.TypeInfo typeInfo;
	final String operation;
	final String username;

	FriendTypeHandleTask(final FriendtypeHandleResponse.TypeInfo typeInfo, final String operation, final String username,
			final Handler handler) {
		this.typeInfo = typeInfo;
		this.operation = operation;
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

				FriendTypeHandleRequest request = new FriendTypeHandleRequest(this.typeInfo, this.operation);
				request.addParam("username", this.username);

				FriendtypeHandleResponse response = (FriendtypeHandleResponse) client.execute(request);
				if (response != null) {
					String code = response.getCode();
					// Set before the code check; on failure the handler branch replaces it with
					// the error text, so only success carries the returned TypeInfo.
					msg.obj = response.typeinfo;
					if ("1".equalsIgnoreCase(code)) {
						ArrayList<FriendtypeHandleResponse.TypeInfo> infos = new ArrayList<FriendtypeHandleResponse.TypeInfo>();
						if(response.typeinfo != null && response.typeinfo.timestamp > 0) {
							
						}
						// The cache receives the server's typeinfo, not the one passed to the
						// constructor.
						if("1".equals(operation)) {
							infos.add(response.typeinfo);
							FriendCache.updateTypeInfos(infos, 1);
							msg.arg1 = 1;
						}else if("2".equals(operation)) {
							infos.add(response.typeinfo);
							FriendCache.updateTypeInfos(infos, 2);
							msg.arg1 = 2;
						}else if("3".equals(operation)) {
							infos.add(response.typeinfo);
							FriendCache.deleteTypeInfos(infos, this.username);
							msg.arg1 = 3;
						}
						
						// A success with an operation other than "1", "2" or "3" still reports
						// success but leaves the cache untouched.
						success = true;
					} else {
						// Failure text is the server message, falling back to msg when blank.
						result = response.getMessage();
						if(result == null || result.trim().length() == 0) {
							result = response.getMsg();
						}
						if("1".equals(operation)) {
							msg.arg1 = 1;
						}else if("2".equals(operation)) {
							msg.arg1 = 2;
						}else if("3".equals(operation)) {
							msg.arg1 = 3;
						}
					}
				}else {
					if("1".equals(operation)) {
						msg.arg1 = 1;
					}else if("2".equals(operation)) {
						msg.arg1 = 2;
					}else if("3".equals(operation)) {
						msg.arg1 = 3;
					}
				}

		} catch (Exception e) {
			result = e.getMessage();
			if("1".equals(operation)) {
				msg.arg1 = 1;
			}else if("2".equals(operation)) {
				msg.arg1 = 2;
			}else if("3".equals(operation)) {
				msg.arg1 = 3;
			}
			if (e instanceof ApiException) {
				result = ((ApiException) e).getErrMsg();
			}
		}


		if (handler != null) {
			if (success) {
				msg.what = 1093;
				handler.sendMessage(msg);
			} else {
				msg.what = 1094;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}
	}
}
