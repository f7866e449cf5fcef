/*
 * Collects online-state requests for accounts and sends them as one delayed query through a
 * handler, so a burst of calls shares a single lookup. queryUsers merges accounts into pendingList
 * and schedules a what-1 message. OnlineStatusHandler later copies that message's parameters into
 * the statics here and calls fetchUsersState or queryUserStatesById. The listeners of those two
 * methods report back to the caller's handler.
 */
package com.welmerex.im.net;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.iminfo.SendParams;
import com.welmerex.mobileark.model.Global;
import com.welmerex.rtc.service.store.StoreManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.LogUtil;
import com.yuntongxun.ecsdk.ECDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Semaphore;

public class OnlineStatusManager {

    /**
     * The three fields below hold the accounts, handler and flag of the latest request; both
     * queryUsers and the handler overwrite them.
     */
    static String[] pendingAccounts = null;

    static boolean fromCache = false;

    static Handler callback = null;

    static boolean idle = true;

    /**
     * Accounts requested since the last query ran, without duplicates; OnlineStatusHandler empties
     * it.
     */
    static List pendingList = new ArrayList();
    static int count = 0;

    static Timer timer = new Timer();
    static Semaphore lock = new Semaphore(1);

    static Handler queryHandler = new OnlineStatusHandler();

    public static List getOnlineList() {

        ImDataManager im = ImDataManager.getInstance(Global.getInstance()
                .getContext());

        return im.getAllGroups();
    }

    public static void queryUsers(String[] account, Handler handler,
            boolean cancelable) {
        pendingAccounts = account;
        fromCache = cancelable;
        callback = handler;

        for (int i = 0; i < account.length; i++) {

            if (!pendingList.contains(account[i])) {
                pendingList.add(account[i]);
            }
        }

        String accounts[] = new String[pendingList.size()];

        for (int i = 0; i < pendingList.size(); i++) {
            accounts[i] = (String) pendingList.get(i);
        }
        
        for(int i = 0; i < accounts.length; ++i)
        {
            // A null account in the input becomes an empty string here.
            if(accounts[i] == null)
            {
                accounts[i] = "";
            }
        }

        Message msg = new Message();
        msg.what = 1;
        msg.obj = new SendParams(accounts, handler, cancelable);

        // requests arriving in quick succession are batched into one query
        if (queryHandler.hasMessages(2)) {
            // A queued what-2 marker means another call came within the last 3 seconds. Any query
            // not yet run is dropped, and one carrying all accumulated accounts is set 2.5 seconds
            // out. For example, calls at 0 and 100 ms give a single query at 2600 ms.
            queryHandler.removeMessages(1);
            LogUtil.info("handler", "");
            queryHandler.sendMessageAtTime(msg, SystemClock.uptimeMillis()
                    + 2500);
        } else {
            queryHandler.sendMessageAtTime(msg, SystemClock.uptimeMillis()
                    + 200);
            LogUtil.info("handler", "");
        }
        // The marker is never handled, only tested for; posting it again keeps the 3-second window
        // open from the latest call.
        queryHandler.removeMessages(2);
        queryHandler.sendEmptyMessageDelayed(2, 3000);

    }

    public static void fetchUsersState(String[] account, Handler handler,
            boolean cancelable) {
        idle = false;
        LogUtil.info("OnLine", "test_start");

        ECDevice.getUsersState(account, new UsersStateListener(handler));
    }

    public static void queryUserStatesById(String[] account, Handler handler,
            boolean cancelable) {

        if (account == null || account.length == 0) {
            return;
        }
        int[] ids = new int[account.length];
        for (int i = 0; i < account.length; i++) {

            // The store lookup takes numeric ids, with 65535 given as the default for each account
            // string.
            ids[i] = AppUtils.parseIntOrDefault(account[i], 65535);
        }

        StoreManager manager = StoreManager.instance;
        manager.fetchGroups(ids, new UsersStateCallback(handler));

    }

}
