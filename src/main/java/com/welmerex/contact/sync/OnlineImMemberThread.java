/*
 * Fetches the online members for one id and writes them into the local member store before
 * reporting. Unlike the search threads, it never uses a local query. Success sends 1111 with the
 * member list in obj; failure sends 1112 with the error text.
 */
package com.welmerex.contact.sync;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.ApiException;
import com.welmerex.contact.connect.DefaultFhClient;
import com.welmerex.contact.connect.params.OnlineImMemberRequest;
import com.welmerex.contact.connect.response.GetOnlineImMemberResponse;
import com.welmerex.pushsdk.utils.Log;

final class OnlineImMemberThread extends Thread {
	final String id;
	final String username;
	final Handler handler;

	OnlineImMemberThread(String id, String username, Handler handler) {
		this.id = id;
		this.username = username;
		this.handler = handler;
	}

	@Override
	public void run() {
		DefaultFhClient client = null;
		GetOnlineImMemberResponse response1 = null;
		boolean okFlag = false;
		String desc = null;
		client = new DefaultFhClient(ApiConfig.apiUrl, null, null, "json", false);
		Message msg = new Message();
		try {
			OnlineImMemberRequest request = new OnlineImMemberRequest(id);
			request.addParam("username", username);// 用户登录帐号
			Log.d("request is null " + (request == null));
			response1 = (GetOnlineImMemberResponse) client.execute(request);
			// A null response leaves okFlag false and desc null, so 1112 goes out with a null obj.
			if (response1 != null) {
				String rs = response1.getCode();
				if ("1".equalsIgnoreCase(rs)) {
					msg.obj = response1.getAllMembersData();
					// The upsert runs after obj is set. If it throws, the catch reports failure
					// and obj is replaced by the description.
					MemberHelper.upsertOnlineMembers(response1.getAllMembersData());
					okFlag = true;
				} else {
					okFlag = false;
					desc = response1.getMessage();
					if (desc == null || desc.trim().length() == 0) {
						desc = response1.getMsg();
					}
				}
			}
		} catch (final Exception e) {
			okFlag = false;
			// The exception's message is kept unless an ApiException supplies its own error text.
			desc = e.getMessage();
			e.printStackTrace();
			if (e instanceof ApiException)
				desc = ((ApiException) e).getErrMsg();// 返回APP端错误信息
		}
		// end request
		if (handler != null) {
			if (!okFlag) {
				msg.what = 1112;
				msg.obj = desc;
				handler.sendMessage(msg);
			} else {
				msg.what = 1111;
				handler.sendMessage(msg);
			}
		}
	}
}
