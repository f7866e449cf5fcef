/*
 * Searches for members to add as friends and posts the result list to a Handler. When
 * ContactConfig.isDirty is false, it queries the local member store; otherwise it runs a paged
 * online search. Success sends 1113 with the list in obj; failure sends 1114 with the error text.
 */
package com.welmerex.contact.sync;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.ApiException;
import com.welmerex.contact.connect.DefaultFhClient;
import com.welmerex.contact.connect.params.OnlineAddFriendSearchRequest;
import com.welmerex.contact.connect.response.GetOnlineAddfriendSearchResponse;

final class OnlineAddfriendSearchThread extends Thread {
	final String keyword;
	final int pageNo;
	final int pageSize;
	final String username;
	final Handler handler;

	OnlineAddfriendSearchThread(String keyword, int pageNo, int pageSize, String username,
			Handler handler) {
		this.keyword = keyword;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.username = username;
		this.handler = handler;
	}

	@Override
	public void run() {
		DefaultFhClient client = null;
		GetOnlineAddfriendSearchResponse response1 = null;
		boolean okFlag = false;
		String desc = null;
		Message msg = new Message();
		// The local query always counts as success and passes -1 along with the paging values.
		if (!ContactConfig.isDirty) {
			msg.obj = MemberHelper.queryMembersForFriend(keyword, -1, pageNo, pageSize);
			okFlag = true;
		} else {
			client = new DefaultFhClient(ApiConfig.apiUrl, null, null, "json", false);
			try {
				OnlineAddFriendSearchRequest request = new OnlineAddFriendSearchRequest(pageSize,
						pageNo, keyword);
				request.addParam("username", username);// 用户登录帐号
				response1 = (GetOnlineAddfriendSearchResponse) client.execute(request);
				// A null response leaves okFlag false and desc null, so 1114 is sent with a null
				// obj.
				if (response1 != null) {
					String rs = response1.getCode();
					if ("1".equalsIgnoreCase(rs)) {
						msg.obj = response1.getAllMembersData();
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
				// The exception's message is the fallback; an ApiException's own error text
				// replaces it.
				desc = e.getMessage();
				if (e instanceof ApiException)
					desc = ((ApiException) e).getErrMsg();// 返回APP端错误信息
			}
			// end request
		}

		// With no handler, the result is dropped without any notice.
		if (handler != null) {
			if (!okFlag) {
				msg.what = 1114;
				// On failure, obj is overwritten with the description, replacing any list.
				msg.obj = desc;
				handler.sendMessage(msg);
			} else {
				msg.what = 1113;
				handler.sendMessage(msg);
			}
		}
	}
}
