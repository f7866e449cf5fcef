/* Stand-in for the cloud messaging SDK (com.yuntongxun.ecsdk), not the vendor's code: what the SDK
 * tells the app about arriving messages and group notices, on the main thread. Messages that were
 * waiting while the user was offline come as one batch (onOfflineMessageCount,
 * onReceiveOfflineMessage, onReceiveOfflineMessageCompletion); later ones one by one. */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.util.List;

public interface OnChatReceiveListener {
    void OnReceivedMessage(ECMessage message);

    void onReceiveMessageNotify(ECMessageNotify notify);

    void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage notice);

    void onOfflineMessageCount(int count);

    int onGetOfflineMessage();

    void onReceiveOfflineMessage(List<ECMessage> messages);

    void onReceiveOfflineMessageCompletion();

    void onServicePersonVersion(int version);

    void onReceiveDeskMessage(ECMessage message);

    void onSoftVersion(String version, int mode);
}
