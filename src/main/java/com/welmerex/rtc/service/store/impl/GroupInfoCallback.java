/*
 * Routes one group fetch result to the cache. Code 200 stores the returned info, code 5007 removes
 * the requested group, and other codes are ignored.
 */
package com.welmerex.rtc.service.store.impl;

import com.welmerex.imcomm.InfoCallback;
import com.welmerex.imcomm.MessageInfo;

class GroupInfoCallback implements InfoCallback{
	final GroupCache cache;
	final long groupId;

	GroupInfoCallback(GroupCache cache, long groupId){
		this.cache = cache;
		this.groupId = groupId;
	}

	@Override
	public void onInfo(int resultCode, String desc, MessageInfo info){
		if (resultCode == 200){
			cache.updateGroupInfo(info);
		}else if (resultCode == 5007){
			cache.removeGroup(groupId);
		}
	}
}
