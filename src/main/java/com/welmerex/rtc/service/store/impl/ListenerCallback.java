/*
 * Reports a group operation's result code and group id to the optional ReadListener. On code 200
 * it then refetches just that group from the server.
 */
package com.welmerex.rtc.service.store.impl;

import com.welmerex.imcomm.ResultCallback;
import com.welmerex.rtc.service.store.ReadListener;

class ListenerCallback implements ResultCallback{
	final IMStoreServiceImpl service;
	final ReadListener listener;
	final long groupId;

	ListenerCallback(IMStoreServiceImpl service, ReadListener listener, long groupId){
		this.service = service;
		this.listener = listener;
		this.groupId = groupId;
	}

	@Override
	public void onResult(int resultCode, String desc){
		if (listener != null){
			listener.onRead(resultCode, groupId);
		}
		if (resultCode == 200){
			service.groupManager.fetchGroupFromServer(groupId);
		}
	}
}
