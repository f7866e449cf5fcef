/*
 * Runs a single online member lookup by keyword and type, and hands the result to a Handler.
 * Success sends 1107 with the member data in obj; failure sends 1108 with the error text.
 */
package com.welmerex.contact.sync;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.ApiException;
import com.welmerex.contact.connect.DefaultFhClient;
import com.welmerex.contact.connect.params.OnlineMemberRequest;
import com.welmerex.contact.connect.response.GetOnlineMemberResponse;

final class OnlineMemberThread extends Thread {
	final String keyword;
	final String type;
	final String username;
	final Handler handler;

	OnlineMemberThread(String keyword, String type, String username, Handler handler) {
		this.keyword = keyword;
		this.type = type;
		this.username = username;
		this.handler = handler;
	}

	@Override
	public void run() {
		DefaultFhClient client = null;
		GetOnlineMemberResponse response1 = null;
		boolean okFlag = false;
		String desc = null;
		client = new DefaultFhClient(ApiConfig.apiUrl, null, null, "json", false);
		Message msg = new Message();
		try {
			OnlineMemberRequest request = new OnlineMemberRequest(keyword, type);
			request.addParam("username", username);// 用户登录帐号
			response1 = (GetOnlineMemberResponse) client.execute(request);
			// A null response leaves okFlag false and desc null, so 1108 carries a null obj.
			if (response1 != null) {
				String rs = response1.getCode();
				if ("1".equalsIgnoreCase(rs)) {
					// This reads getMemberData, unlike the search threads, which use
					// getAllMembersData.
					msg.obj = response1.getMemberData();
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
			// The exception's message is used unless an ApiException provides its own error text.
			desc = e.getMessage();
			if (e instanceof ApiException)
				desc = ((ApiException) e).getErrMsg();// 返回APP端错误信息
		}
		// end request
		if (handler != null) {
			// The failure branch replaces obj with the description; with no handler, nothing is
			// sent.
			if (!okFlag) {
				msg.what = 1108;
				msg.obj = desc;
				handler.sendMessage(msg);
			} else {
				msg.what = 1107;
				handler.sendMessage(msg);
			}
		}
	}
}
