/*
 * Passes the server's group ids and versions to GroupCache.syncGroupIds on code 200. Other codes
 * leave the cache untouched.
 */
package com.welmerex.rtc.service.store.impl;

import com.welmerex.imcomm.IdPairsCallback;

class GroupListCallback implements IdPairsCallback{
	final GroupCache cache;

	GroupListCallback(GroupCache cache){
		this.cache = cache;
	}

	@Override
	public void onIdPairs(int resultCode, String desc, long[] ids, long[] versions){
		if (resultCode == 200){
			cache.syncGroupIds(ids, versions);
		}
	}
}
