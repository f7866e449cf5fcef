/*
 * Runs batched online-state queries on the handler's thread. A message with what 1 carries a
 * SendParams whose three fields are copied into OnlineStatusManager's shared statics before the
 * query starts. The query uses the store-based id lookup when ImManager.useAltBackend is set, and
 * the ECDevice lookup otherwise.
 */
package com.welmerex.im.net;

import android.os.Handler;
import android.os.Message;

import com.welmerex.im.manager.ImManager;
import com.welmerex.im.iminfo.SendParams;
import com.welmerex.util.LogUtil;

final class OnlineStatusHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
        case 1:
            LogUtil.info("getOnline", "");
            SendParams p = (SendParams) msg.obj;
            OnlineStatusManager.pendingAccounts = p.filePaths;
            OnlineStatusManager.callback = p.handler;
            OnlineStatusManager.fromCache = p.cancelable;
            if (ImManager.useAltBackend) {
                OnlineStatusManager.queryUserStatesById(
                        OnlineStatusManager.pendingAccounts,
                        OnlineStatusManager.callback,
                        OnlineStatusManager.fromCache);
            } else {
                OnlineStatusManager.fetchUsersState(
                        OnlineStatusManager.pendingAccounts,
                        OnlineStatusManager.callback,
                        OnlineStatusManager.fromCache);
            }
            // Emptying the batch lets the next queryUsers call start its account array afresh.
            OnlineStatusManager.pendingList.clear();

            break;

        }
    }

}
