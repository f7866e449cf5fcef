/*
 * Routes the codes posted to MessageSender's shared handler. Most codes only fire a broadcast.
 * Code 3 passes received SDK messages to onReceiveOfflineMessages, and code 18 replays the stored
 * offline list that LoadPendingRunnable loaded. For 18, the stored rows are cleared first, then
 * each message is dispatched without saving, and media downloads run afterwards on an
 * OfflineSaveThread.
 */
package com.welmerex.im.message;

import android.os.Handler;
import android.os.Message;

import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.util.ImMessageUtils;

import java.util.List;

final class MessageHandler extends Handler {


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ImMessageUtils.sendImNoticeBroadcast(MessageSender.context);
                break;
            case 2:
                ImMessageUtils.sendImNoticeBroadcast(MessageSender.context);
                break;
            case 3:
                MessageSender.onReceiveOfflineMessages((List) msg.obj);
                break;
            case 13:
                ImMessageUtils.sendFileNoticeBroadcast(MessageSender.context);
                break;
            case 14:
                ImMessageUtils.sendSendNoticeBroadcast(MessageSender.context);
                break;
            case 18:
                // The list is already in memory, so the stored copy can be cleared before any
                // message is handled.
                ImDataManager.getInstance(MessageSender.context).deleteAllOfflineMsgs(0, null);
                List messages = (List) msg.obj;
                if(messages != null) {
                    final int size  = messages.size();
                    for(int i=0; i<size; i++) {
                        // Only the last item goes with batch false, so dispatchMessage notifies
                        // and passes the shared handler once for the whole run. With three
                        // messages, indices 0 and 1 go as batch and index 2 does not.
                        if (i == size-1) {
                            MessageSender.dispatchMessage((YuntxBaseMsg) messages.get(i),
                                    ImMessageUtils.isGroupId(((YuntxBaseMsg) messages.get(i)).getSessionid()),
                                    false,
                                    false);
                        } else {
                            MessageSender.dispatchMessage((YuntxBaseMsg) messages.get(i),
                                    ImMessageUtils.isGroupId(((YuntxBaseMsg) messages.get(i)).getSessionid()),
                                    true,
                                    false);
                        }
                    }

                    // 开启线程逐条处理离线消息
                    Thread thumbThread = new OfflineSaveThread(this, size, messages);
                    thumbThread.start();
                }

                break;
            case 19:
                ImMessageUtils.sendImNoticeBroadcast(MessageSender.context);
                break;
            default:
                break;
        }

    }

}
