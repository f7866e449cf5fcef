/*
 * Relays SDK send callbacks for the owning YuntxMessageManager. Upload progress is throttled
 * through the owner's progressMap, written to ImDataManager and broadcast as
 * refresh_progress_action. Completion results are handed back to MessageSender. The owner keeps
 * one instance of this listener and reuses it for image, file, voice, location and video sends, so
 * progressMap holds entries for every such message in flight.
 */
package com.welmerex.im.connect;

import android.content.Intent;

import com.welmerex.util.LogUtil;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.im.message.MessageSender;
import com.yuntongxun.ecsdk.ECChatManager.OnSendMessageListener;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;

class SendProgressListener implements OnSendMessageListener {

    final YuntxMessageManager owner;

    SendProgressListener(YuntxMessageManager manager) {
        this.owner = manager;
    }

    @Override
    public void onProgress(String msgId, int total, int progress) {
        // The percentage is computed in int arithmetic and only then widened. For example,
        // progress 37 of total 200 gives 3700 / 200 = 18, stored as 18.0.
        float curProgess = (progress * 100) / total;
        if (!owner.progressMap.containsKey(msgId)) {
            owner.progressMap.put(msgId, curProgess);
        } else {
            // This is the throttle. With 20 stored, a new 24 is skipped because 24 - 5 = 19 < 20,
            // while 25 passes. A value of 100 always passes, so the final state is always written
            // and broadcast.
            if ((curProgess - 5) < owner.progressMap.get(msgId) && curProgess != 100) {
                return;
            }
        }
        owner.progressMap.put(msgId, curProgess);

        // 更新进度
        ImDataManager.getInstance(YuntxMessageManager.globalContext).updateMediaProgress(msgId, curProgess, 1, 0, null);

        Intent intent = new Intent();
        intent.setAction("refresh_progress_action");
        intent.putExtra("issend", true);
        intent.putExtra("messageid", msgId);
        intent.putExtra("isComplete", false);
        intent.putExtra("progress", curProgess);
        YuntxMessageManager.globalContext.sendBroadcast(intent);
    }

    @Override
    public void onSendMessageComplete(ECError error, ECMessage message) {
        // Every completion, whether failed or not, is stamped with the current time, converted
        // with flag 2 and handed to MessageSender. A code other than 200 is only logged here.
        if (message != null && message != null) {
            if (error.errorCode != 200) {
                LogUtil.print(YuntxMessageManager.TAG + message.getMsgStatus() + "_发送结果" + message.getMsgId()
                        + error.errorCode + ":" + error.errorMsg);
            }
            message.setMsgTime(System.currentTimeMillis());
            MessageSender sender = MessageSender.getInstance();
            YuntxBaseMsg baseMsg = ImMessageUtils.toYuntxBaseMsg(message, 2);
            sender.sendMessage(baseMsg, ImMessageUtils.isGroupId(message.getSessionId()));
        }
    }

}
