/*
 * Batches read marks for inbox messages and pulls new inbox messages from the server.
 * addPendingRead queues an id. flush writes readed=1 for every queued id in one transaction, sends
 * the ids to the server and empties the queue. fetchLocalMaxId starts a fetch whose results come
 * back through InboxSyncCallback to updateInbox.
 */
package com.welmerex.rtc.service.store.impl;

import android.support.v4.util.LruCache;

import com.welmerex.imcomm.ChatMessage;
import com.welmerex.rtc.SystemConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class InboxReadSync{
	private HashMap pendingReadIds = new HashMap();
	/**
	 * Remembers up to 10240 recently queued ids, so an id is queued only once while it stays in
	 * this cache, even across flushes.
	 */
	private LruCache recentIds = new LruCache(10240);
	IMStoreServiceImpl service;

	InboxReadSync(IMStoreServiceImpl service){
		this.service = service;
	}

	void updateInbox(List<ChatMessage> messages){
		// Sorting is skipped for a single message or an empty list.
		if (messages.size() > 1){
			ChatMessage.sortByMsgId(messages);
		}
		service.onMessageList(messages);
	}

	void flush(){
		if (pendingReadIds.isEmpty()){
			return;
		}
		// The array is sized from the queue before the loop, and each key fills one slot in turn.
		long[] msgids = new long[pendingReadIds.size()];
		service.database.beginTransaction();
		int i = 0;
		Set<Long> set = pendingReadIds.keySet();
		for (Long msgid : set){
			service.database.executeUpdate("UPDATE t_inbox SET readed=1 WHERE msgid=?", new Object[]{msgid});
			msgids[i] = msgid.longValue();
			i++;
		}
		service.database.endTransaction();
		service.connection.fetchIdList(msgids, new InboxReadCallback(this));
		pendingReadIds.clear();
	}

	void addPendingRead(long msgid){
		if (recentIds.get(msgid) == null){
			pendingReadIds.put(msgid, true);
			recentIds.put(msgid, true);
		}
	}

    /**
     * 读取本地最大消息ID并向服务器同步收件箱消息
     */
	void fetchLocalMaxId() {
        // An empty setting means the fetch starts from 0. A non-numeric value makes parseLong
        // throw.
        String temStr = SystemConfig.getInstance().get(SystemConfig.SysCfgItems.LOCMAX_MESSAGEID);
        long timestamp = 0;
        if(!"".equals(temStr)) {
            timestamp = Long.parseLong(temStr);
        }
        service.connection.fetchList(timestamp, new InboxSyncCallback(this));
	}
}
