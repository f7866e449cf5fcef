/*
 * Passes a group request's result code and group id to the optional AckListener. On code 200 it
 * also starts a full group sync through groupManager.syncAll.
 */
package com.welmerex.rtc.service.store.impl;

import com.welmerex.imcomm.ErrorCallback;
import com.welmerex.rtc.service.store.AckListener;

class GroupCallback implements ErrorCallback{
	final IMStoreServiceImpl service;
	final AckListener listener;
	final long groupId;

	GroupCallback(IMStoreServiceImpl service, AckListener listener, long groupId){
		this.service = service;
		this.listener = listener;
		this.groupId = groupId;
	}

	@Override
	public void onError(int resultCode, String error){
		if (listener != null){
			listener.onAck(resultCode, groupId);
		}
		if (resultCode == 200){
			service.groupManager.syncAll();
		}
	}
}
