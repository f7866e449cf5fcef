/*
 * Handles a member-change reply. The optional listener gets the code and the group id, and on code
 * 200 the group cache is refreshed.
 */
package com.welmerex.rtc.service.store.impl;

import com.welmerex.imcomm.CodeCallback;
import com.welmerex.e.transfer.FileUtils;
import com.welmerex.rtc.service.store.DownloadListener;

class MemberCallback implements CodeCallback{
	final IMStoreServiceImpl service;
	final DownloadListener listener;
	final long groupId;
	final int[] memberIds;

	MemberCallback(IMStoreServiceImpl service, DownloadListener listener, long groupId, int[] memberIds){
		this.service = service;
		this.listener = listener;
		this.groupId = groupId;
		this.memberIds = memberIds;
	}

	@Override
	public void onCode(int resultCode, String desc){
		if (listener != null){
			listener.onDownloaded(resultCode, groupId);
		}
		if (resultCode == 200){
			// Example: memberIds {4, 8} with myImno 8 leads to syncAll; with myImno 5 it leads to
			// fetchGroupFromServer for this group only.
			if (FileUtils.containsInt(memberIds, service.myImno)){
				service.groupManager.syncAll();
			}
			else{
				service.groupManager.fetchGroupFromServer(groupId);
			}
		}
	}
}
