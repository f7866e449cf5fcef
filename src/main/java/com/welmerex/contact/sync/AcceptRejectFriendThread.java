/*
 * Sends one accept-or-reject decision on a pending friend request to the server on its own thread,
 * mirrors the outcome into FriendCache, and reports to the handler. run builds a FriendInfo from
 * the constructor values, executes the request through a new DefaultFhClient, and branches on the
 * response code. Code "1" updates the cached request, and an accept also stores it as a dealt
 * friend. Codes "2" and "3" drop the pending entry, and any other code only collects an error
 * text. The handler gets what 1101 with the FriendInfo on success, or 1102 with the error text.
 */
package com.welmerex.contact.sync;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.ApiException;
import com.welmerex.contact.connect.DefaultFhClient;
import com.welmerex.contact.connect.params.AcceptRejectFriendRequest;
import com.welmerex.contact.connect.response.AccorRejectFriendtypeResponse;
import com.welmerex.contact.connect.response.GetMyFriendResponse;

import java.util.ArrayList;

final class AcceptRejectFriendThread extends Thread {
	final String reqLoginId;
	final String friendId;
	final String typeId;
	final String reqMsg;
	final String dealType;
	final String userName;
	/**
	 * May be null; run then still does the work and the cache updates but sends no message.
	 */
	final Handler handler;
	
	AcceptRejectFriendThread(String reqLoginId, final String friendId, final String typeId, final String reqMsg, final String dealType, final String userName, final Handler handler) {
		this.reqLoginId = reqLoginId;
		this.friendId = friendId;
		this.typeId = typeId;
		this.reqMsg = reqMsg;
		this.dealType = dealType;
		this.userName = userName;
		this.handler = handler;
	}

	@Override
	public void run() {
		// Stays false on a null response, so that case reaches the handler as 1102 with a null
		// obj.
		boolean successful = false;
		String errMsg = null;
		ArrayList<GetMyFriendResponse.FriendInfo> friends;

		final DefaultFhClient client = new DefaultFhClient(ApiConfig.apiUrl,
		    null, null, "json", false);
		Message msg = new Message();

		try {
			GetMyFriendResponse.FriendInfo friend = new GetMyFriendResponse.FriendInfo();
			friend.reqloginid = reqLoginId;
			friend.friendid = friendId;
			friend.typeid = typeId;
			friend.reqmsg = reqMsg;
			
			final AcceptRejectFriendRequest request = new AcceptRejectFriendRequest(friend, dealType);
			request.addParam("username", userName);
			
			final AccorRejectFriendtypeResponse response = (AccorRejectFriendtypeResponse) client.execute(request);
			if (response != null) {
				final String code = response.getCode();
				// Codes are compared as text; a null code matches no branch and falls to the final
				// else.
				if ("1".equalsIgnoreCase(code)) {
					/*
					 * 同意或拒绝添加好友请求, 成功-
					 * 1、同意更新reqimaccount字段，
					 * 2、拒绝不更新
					 */

					friends = new ArrayList<GetMyFriendResponse.FriendInfo>();
					// dealType "1" is handled as an accept and "3" as a reject; any other dealType
					// with code "1" changes no cache but still reports success.
					if ("1".equals(dealType)) {
						friend.isdeal = "1";
						// An empty typeid falls back to userName, e.g. typeId "" with userName
						// "u1" stores typeid "u1".
						if (TextUtils.isEmpty(friend.typeid)) {
							friend.typeid = userName;
						}
						friend.modifiedtime = response.modifiedtime;
						friends.add(friend);
						FriendCache.updateUndealFriends(friends);

						// 脏数据标示
						if (ContactConfig.isDirty) {
							friends.remove(friend);
							GetMyFriendResponse.FriendInfo friend2 = FriendCache.getUndealFriendInfo(reqLoginId);
							friend2.friendid = friend.friendid;
							friend2.typeid = friend.typeid;
							friend2.modifiedtime = friend.modifiedtime;
							friend.reqimaccount = friend2.reqimaccount;
							friends.add(friend2);
						}

						FriendCache.insertDealtFriends(friends);
					} else if ("3".equals(dealType)) {
						friend.isdeal = "3";
						if (TextUtils.isEmpty(friend.typeid)) {
							friend.typeid = userName;
						}
						friend.modifiedtime = response.modifiedtime;
						// A rejected request keeps no request message in the cache.
						friend.reqmsg = null;
						friends.add(friend);
						FriendCache.updateUndealFriends(friends);
					}

					msg.obj = friend;
					successful = true;
				} else if ("2".equalsIgnoreCase(code)) {
					/*
					 * 请求无须处理, 同意时按成功处理
					 */

					friends = new ArrayList<GetMyFriendResponse.FriendInfo>();
					friend.isdeal = "1";
					if ("1".equals(dealType)) {
						friend.isdeal = "1";
						if (TextUtils.isEmpty(friend.typeid)) {
							friend.typeid = userName;
						}
						friends.add(friend);
						FriendCache.deleteUndealFriends(friends);

						// The ids are cleared only after the cache delete has used them, so the
						// handler gets the object without them.
						friend.friendid = null;
						friend.typeid = null;
						successful = true;
						msg.obj = friend;
					} else {
						// A non-accept with code "2" still drops the pending entry but reports
						// failure.
						friends.add(friend);
						FriendCache.deleteUndealFriends(friends);

						errMsg = response.getMessage();
						// Blank getMessage text such as "  " falls back to getMsg.
						if (errMsg == null || errMsg.trim().length() == 0) {
							errMsg = response.getMsg();
						}
					}
				} else if ("3".equalsIgnoreCase(code)) {
					/*
					 * 删除未处理的好友请求并返回错误信息
					 */

					friends = new ArrayList<GetMyFriendResponse.FriendInfo>();
					friends.add(friend);
					FriendCache.deleteUndealFriends(friends);

					errMsg = response.getMessage();
					if (errMsg == null || errMsg.trim().length() == 0) {
						errMsg = response.getMsg();
					}
				} else { // 失败，
					errMsg = response.getMessage();
					if (errMsg == null || errMsg.trim().length() == 0) {
						errMsg = response.getMsg();
					}
				}
			}
		} catch (Exception e) {
			errMsg = e.getMessage();

			// ApiException carries its own error text, which replaces the generic exception
			// message.
			if (e instanceof ApiException) {
				errMsg = ((ApiException) e).getErrMsg();
			}
		}

		if (handler != null) {
			if (successful) {
				msg.what = 1101;
				handler.sendMessage(msg);
			} else {
				msg.what = 1102;
				msg.obj = errMsg;
				handler.sendMessage(msg);
			}
		}
	}
}
