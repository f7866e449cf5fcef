/*
 * On a group name reply, reports the code and group id to the optional RevokeListener. On code 200
 * it sets the new name in the cached group at once, then refetches the group so the server's copy
 * can replace it.
 */
package com.welmerex.rtc.service.store.impl;

import com.welmerex.imcomm.ProgressCallback;
import com.welmerex.rtc.service.store.RevokeListener;

class SetNameCallback implements ProgressCallback{
	final IMStoreServiceImpl service;
	final RevokeListener listener;
	final long groupId;
	final String name;

	SetNameCallback(IMStoreServiceImpl service, RevokeListener listener, long groupId, String name){
		this.service = service;
		this.listener = listener;
		this.groupId = groupId;
		this.name = name;
	}

	@Override
	public void onProgress(int resultCode, String desc){
		if (this.listener != null){
			this.listener.onRevoked(resultCode, this.groupId);
		}
		if (resultCode == 200){
			this.service.groupManager.setGroupName(this.groupId, this.name);
			this.service.groupManager.fetchGroupFromServer(this.groupId);
		}
	}
}
