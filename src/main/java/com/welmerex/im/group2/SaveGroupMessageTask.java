/*
 * Runnable scheduled by GroupNoticeHandler2.postMessage that saves or updates one session notice
 * through ImDataManager, with flag 6 and the shared default callback.
 */
package com.welmerex.im.group2;

import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.iminfo.SessionInfo;
import com.welmerex.util.ImMessageUtils;

final class SaveGroupMessageTask implements Runnable
{

    SaveGroupMessageTask(SessionInfo messageInfo)
    {
        message = messageInfo;
    }

	@Override
	public void run() {
		ImDataManager.getInstance(ImMessageUtils.context).saveOrUpdateNotice(
				message, true, 6, GroupNoticeHandler2.defaultCallback);
	}
	final SessionInfo message;
}
