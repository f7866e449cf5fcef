/*
 * Turns the store-based state lookup's reply into a map from id text to an online flag, uploads it
 * to ContactSyncManager and sends it to the requester's handler as message 1024. A non-200 code or
 * an empty id array sends message 1023 instead.
 */
package com.welmerex.im.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.rtc.service.store.GroupListener;
import com.welmerex.util.LogUtil;
import com.yuntongxun.ecsdk.ECUserState;

import java.util.HashMap;

final class UsersStateCallback implements GroupListener {

    final Handler callback;

    UsersStateCallback(Handler handler) {
        callback = handler;

    }

    @Override
    public void onGroupInfo(int code, String t, int ids[], int state[]) {

        if (code != 200 || ids == null || ids.length <= 0) {
            LogUtil.info("OnLine", "fail");
            callback.sendEmptyMessage(1023);
        } else {
            HashMap map = new HashMap();
            ECUserState []    ecs = new ECUserState[ids.length];
            // a state of 1 means online
            for (int i = 0; ids.length > i; i++) {
                // Keys are decimal strings, so id 1203 with state 1 becomes "1203" mapped to true.
                // state is read at the same index as ids, so it must be at least as long as ids.
                map.put(ids[i]+"", state[i] == 1);
             
            }

            Message msg = new Message();
            Bundle data = new Bundle();
            msg.obj = map;
            msg.setData(data);
            msg.what = 1024;
            msg.obj = map;

            ContactSyncManager.getInstance().uploadMap(map);
            callback.sendMessage(msg);
        }
    }
}
