/*
 * Handles the ECDevice user-state reply in the same query flow. On error code 200 with at least
 * one state, it builds a user-id to online-flag map, uploads it to ContactSyncManager and sends it
 * to the requester's handler as message 1024. In any other case it sends message 1023.
 */
package com.welmerex.im.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.util.LogUtil;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECUserState;

import java.util.HashMap;

final class UsersStateListener implements ECDevice.OnGetUsersStateListener {

    final Handler callback;

    UsersStateListener(Handler handler) {
        callback = handler;

    }

    @Override
    public void onGetUsersState(ECError error, ECUserState... as) {
        LogUtil.info("OnLine", "test_num");
        if (error.errorCode != 200 || as == null || as.length <= 0) {
            LogUtil.info("OnLine", "fail");
            callback.sendEmptyMessage(1023);
        } else {
            HashMap map = new HashMap();

            for (int i = 0; as.length > i; i++) {
                map.put(as[i].getUserId(), as[i].isOnline());
                LogUtil.info("OnLine", as[i].getUserId() + as[i].isOnline());
            }

            Message msg = new Message();
            Bundle data = new Bundle();
            // The map goes in obj, and the raw ECUserState array goes in the data bundle under
            // "ecuserstatearray", so a receiver can read each state object as well as the flag.
            data.putParcelableArray("ecuserstatearray", as);
            msg.obj = map;
            msg.setData(data);
            msg.what = 1024;
            msg.obj = map;

            ContactSyncManager.getInstance().uploadMap(map);
            callback.sendMessage(msg);
        }
    }
}
