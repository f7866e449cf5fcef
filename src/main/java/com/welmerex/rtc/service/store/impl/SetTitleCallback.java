/*
 * Same flow as SetNameCallback but through renameGroup. On code 200 the cached name changes first,
 * then a refetch brings in the server's record.
 */
package com.welmerex.rtc.service.store.impl;

import com.welmerex.imcomm.ProgressCallback;
import com.welmerex.rtc.service.store.RevokeListener;

class SetTitleCallback implements ProgressCallback{
	final IMStoreServiceImpl service;
	final RevokeListener listener;
	final long groupId;
	final String name;

	SetTitleCallback(IMStoreServiceImpl service, RevokeListener listener, long groupId, String name){
		this.service = service;
		this.listener = listener;
		this.groupId = groupId;
		this.name = name;
	}

	@Override
	public void onProgress(int resultCode, String desc){
		if (listener != null){
			listener.onRevoked(resultCode, groupId);
		}
		if (resultCode == 200){
			service.groupManager.renameGroup(groupId, name);
			service.groupManager.fetchGroupFromServer(groupId);
		}
	}
}
