/*
 * Adds, changes or removes a friend relation on the server from a worker thread, keeps local
 * friend state in step, and reports to a Handler. run copies the constructor values into a
 * FriendInfo and wraps it with the operation code in the request. On response code "1", it saves
 * the returned friend's modified time as the friendmaxtimestamp preference. For operation "2" it
 * also deletes the friend from FriendCache. The success message carries the request FriendInfo,
 * and failures carry the server or exception text.
 */
package com.welmerex.contact.sync;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.ApiException;
import com.welmerex.contact.connect.DefaultFhClient;
import com.welmerex.contact.connect.params.AddOrDelFriendRequest;
import com.welmerex.contact.connect.response.AddorDelFriendtypeResponse;
import com.welmerex.contact.connect.response.GetMyFriendResponse;
import com.welmerex.contact.util.PreferenceUtil;

import java.util.ArrayList;

final class AddOrDelFriendTypeTask extends Thread {

	final Handler handler;
	final String accountLoginId;
	final String friendId;
	final String typeId;
	final String reqMsg;
	final String reqImAccount;
	final String operation;
	final String username;

	AddOrDelFriendTypeTask(final String accountLoginId, final String friendId, final String typeId, 
			final String reqMsg, final String reqImAccount, final String operation, final String username,
			final Handler handler) {
		this.accountLoginId = accountLoginId;
		this.friendId = friendId;
		this.typeId = typeId;
		this.reqMsg = reqMsg;
		this.reqImAccount = reqImAccount;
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
		
		// Created before the request so the success path can attach info as obj; on failure the
		// handler branch overwrites obj with result.
		Message msg = new Message();
		try {
				GetMyFriendResponse.FriendInfo info = new GetMyFriendResponse.FriendInfo();
				info.accloginid = this.accountLoginId;
				info.friendid = this.friendId;
				info.typeid = this.typeId;
				info.reqmsg = this.reqMsg;
				info.reqimaccount = this.reqImAccount;
				AddOrDelFriendRequest request = new AddOrDelFriendRequest(info, this.operation);
				request.addParam("username", this.username);

				AddorDelFriendtypeResponse response = (AddorDelFriendtypeResponse) client.execute(request);
				if (response != null) {
					String code = response.getCode();
					if ("1".equalsIgnoreCase(code)) {
						if(response.friendinfo != null) {
							// For operation "0", gaps are filled both ways: a blank type id in the
							// reply takes the requested one, and a blank requested friend id takes
							// the server's, so the info sent to the handler carries a friend id.
							if("0".equals(operation)){
								if(TextUtils.isEmpty(response.friendinfo.typeid))
									response.friendinfo.typeid = this.typeId;
								if(TextUtils.isEmpty(info.friendid))
									info.friendid = response.friendinfo.friendid;
							}
							// Runs for every successful operation that returns friendinfo, not
							// only operation "0"; the time is stored as a string, e.g.
							// modifiedtime 1700 becomes "1700".
							PreferenceUtil.put(FriendCache.context, "friendmaxtimestamp", "" + response.friendinfo.modifiedtime, false);
						}
						// The deletion is built from the request info, not from the server's
						// friendinfo.
						if("2".equals(operation)) {
							ArrayList<GetMyFriendResponse.FriendInfo> infos = new ArrayList<GetMyFriendResponse.FriendInfo>();
							infos.add(info);
							FriendCache.deleteFriends(infos);
						}
						msg.obj = info;
						success = true;
					} else {
						// Unlike the frequent-contact tasks, solution is not consulted here;
						// message falls back to msg when blank.
						result = response.getMessage();
						if(result == null || result.trim().length() == 0) {
							result = response.getMsg();
						}
						msg.obj = result;
					}
				}

		} catch (Exception e) {
			result = e.getMessage();
			if (e instanceof ApiException) {
				result = ((ApiException) e).getErrMsg();
			}
		}


		// A null response or an exception reaches this point with success false, so the handler
		// gets 1100 with the error text, which is null for a null response.
		if (handler != null) {
			if (success) {
				msg.what = 1099;
				handler.sendMessage(msg);
			} else {
				msg.what = 1100;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}
	}
	
}
