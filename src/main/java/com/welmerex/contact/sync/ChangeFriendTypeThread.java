/*
 * Asks the server on its own thread to move one friend from oldTypeId to typeId, then updates
 * FriendCache and reports to the handler. On response code "1" the cached friend type is changed,
 * and MemberHelper observers are notified with 3 only when that cache update returns true. The
 * handler gets what 1103 with the new typeId, or 1104 with the error text, which is null when the
 * response itself is null.
 */
package com.welmerex.contact.sync;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.ApiException;
import com.welmerex.contact.connect.DefaultFhClient;
import com.welmerex.contact.connect.params.ChangeFriendTypeRequest;
import com.welmerex.contact.connect.response.ChangetypeFriendResponse;

final class ChangeFriendTypeThread extends Thread {
	final String userName;
	final String friendId;
	final String typeId;
	final String oldTypeId;
	final Handler handler;
	
	ChangeFriendTypeThread(final String userName, final String friendId, final String typeId, final String oldTypeId, final Handler handler) {
		this.userName = userName;
		this.friendId = friendId;
		this.typeId = typeId;
		this.oldTypeId = oldTypeId;
		this.handler = handler;
	}

	@Override
	public void run() {
		boolean successful = false;
		String errMsg = null;

		final DefaultFhClient client = new DefaultFhClient(ApiConfig.apiUrl,
		    null, null, "json", false);
		Message msg = new Message();

		try {
			final ChangeFriendTypeRequest request = new ChangeFriendTypeRequest();
			request.addParam("username", userName);
			request.addParam("friendid", friendId);
			request.addParam("typeid", typeId);
			request.addParam("oldtypeid", oldTypeId);
			
			final ChangetypeFriendResponse response = (ChangetypeFriendResponse) client.execute(request);
			if (response != null) {
				final String code = response.getCode();
				if ("1".equalsIgnoreCase(code)) {
					// A failed cache update only skips the notification; the server change still
					// counts as success.
					if (FriendCache.updateFriendType(friendId, typeId)) {
						MemberHelper.getInstance(FriendCache.context).notifyObservers(3);
					}
					successful = true;
				} else {
					// Blank getMessage text falls back to getMsg.
					errMsg = response.getMessage();
					if (errMsg == null || errMsg.trim().length() == 0) {
						errMsg = response.getMsg();
					}
				}
			}
		} catch (Exception e) {
			errMsg = e.getMessage();

			// ApiException's own error text takes precedence over getMessage.
			if (e instanceof ApiException) {
				errMsg = ((ApiException) e).getErrMsg();
			}
		}

		if (handler != null) {
			if (successful) {
				msg.what = 1103;
				msg.obj = typeId;
				handler.sendMessage(msg);
			} else {
				msg.what = 1104;
				msg.obj = errMsg;
				handler.sendMessage(msg);
			}
		}
	}
}
