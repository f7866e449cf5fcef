/*
 * Sends chat messages through the Yuntongxun SDK and receives its chat callbacks. Each static send
 * method builds an ECMessage, re-reads the chat manager from ImConnectManager, and then either
 * submits the message with status SENDING or marks it FAILED. In both cases it dispatches a
 * converted copy, with flag 0, to MessageSender so the local view shows it. Incoming online
 * messages are converted with flag 1 and dispatched. Offline batches are posted to MessageSender's
 * handler, and group notices go to GroupNoticeHandler2. Progress for media sends comes back
 * through the shared SendProgressListener, which writes into progressMap.
 */
package com.welmerex.im.connect;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.ImUtils;
import com.welmerex.util.LogUtil;
import com.welmerex.util.PageTitles;
import com.welmerex.im.group2.GroupNoticeHandler2;
import com.welmerex.im.message.MessageSender;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.notify.ImNotifier;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.gzcentaline.mcoaark.R;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECChatManager.OnSendMessageListener;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * The SDK calls back into this single instance for both online and offline traffic. Those paths
 * end in MessageSender, ImDataManager or ImNotifier, not in this class.
 */
public class YuntxMessageManager implements ECChatManager.OnDownloadMessageListener, OnChatReceiveListener {
    static final String TAG = YuntxMessageManager.class.getSimpleName();
    /**
     * This field is static but is written through the instance in handleReceivedMessage, so the
     * most recent caller's context is the one kept for everyone.
     */
    private static Context context;
    /**
     * The context is captured once, when the class is initialized, so Global must already hold its
     * context by then.
     */
    static Context globalContext = Global.getInstance().getContext();

    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully built
     * object.
     */
    private static volatile YuntxMessageManager instance = null;
    /**
     * Keyed by SDK message id and holding the last broadcast percentage. Only SendProgressListener
     * reads and writes it, and entries are never removed here.
     */
    HashMap<String, Float> progressMap = new HashMap<String, Float>();
    private boolean processing = false;
    private int offlineMessageCount;
    public static String sessionId = "";
    /*业务人员身份标识版本*/
    public int servicePersonVersion = 0;
    private ECChatManager chatManager;
    /**
     * A single listener is shared by every media send. Text sends use the caller's listener
     * instead.
     */
    private OnSendMessageListener sendListener = new SendProgressListener(this);

    /**
     * The chat manager read here can be outdated, which is why each send calls refreshChatManager
     * before using it.
     */
    private YuntxMessageManager() {
        chatManager = ImConnectManager.getChatManager();
        offlineMessageCount = 0;
    }

    /**
     * Returns -1 when the SDK is not initialized or no chat manager is available, and 0 once the
     * message is handed to the SDK. Progress and completion go to the caller-supplied listener,
     * not to sendListener.
     */
    public static long sendText(String fromId, String to, String text,
                                String msgType, OnSendMessageListener listener) {
        if (!ECDevice.isInitialized()) {
            Toast.makeText(globalContext, R.string.toast_im_notinit, Toast.LENGTH_SHORT).show();
            return -1;
        }

        ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);

        message.setForm(fromId);
        message.setMsgTime(System.currentTimeMillis());
        message.setTo(to);
        // The session id equals the recipient, so ImMessageUtils.isGroupId(to) decides later
        // whether this is treated as a group conversation.
        message.setSessionId(to);
        message.setDirection(ECMessage.Direction.SEND);
        ECTextMessageBody body = new ECTextMessageBody(text);
        message.setBody(body);
        // The manager is re-read right before use so that one obtained after this singleton was
        // built is picked up.
        getInstance().refreshChatManager();
        ECChatManager chatManager = getInstance().chatManager;

        message.setUserData(ImMessageUtils.setGroupName(msgType, to));
        // The id stays -1 when there is no chat manager. That matches the FAILED status set below.
        long msgId = -1;
        if (null != chatManager) {
            msgId = 0;
            message.setMsgStatus(ECMessage.MessageStatus.SENDING);
            chatManager.sendMessage(message, listener);
        } else {
            message.setMsgStatus(ECMessage.MessageStatus.FAILED);
        }
        // Dispatch runs on both branches, so the local copy appears with status SENDING or FAILED
        // even when nothing reached the SDK.
        MessageSender sender = MessageSender.getInstance();
        sender.dispatchMessage(ImMessageUtils.toYuntxBaseMsg(message, 0),
                ImMessageUtils.isGroupId(to), false, false);
        return msgId;
    }

    /**
     * The analytics event is recorded before the initialization check, so it fires even when the
     * send is aborted. The method returns 0 on every path.
     */
    public static long sendImage(String fromId, String to, String sendURL,
                                 boolean isHide) {
        if (ImMessageUtils.isGroupId(to)) {
            MobileArkUAAAgent.getInstance(globalContext).onEvent("MP_GROUPIMAGE_SEND", PageTitles.statLabel08,
                    DeviceUtil.isPad(globalContext) ? "MessageChatPadFragment" : "MessageChatActivity");
        } else {
            MobileArkUAAAgent.getInstance(globalContext).onEvent("MP_IMAGE_SEND", PageTitles.statLabel02,
                    DeviceUtil.isPad(globalContext) ? "MessageChatPadFragment" : "MessageChatActivity");
        }

        if (!ECDevice.isInitialized()) {
            Toast.makeText(globalContext, R.string.toast_im_notinit, Toast.LENGTH_SHORT).show();
            return 0;
        }

        ECMessage message = ECMessage.createECMessage(ECMessage.Type.IMAGE);

        message.setForm(fromId);
        message.setMsgTime(System.currentTimeMillis());
        message.setTo(to);
        message.setSessionId(to);
        message.setDirection(ECMessage.Direction.SEND);
        ECImageMessageBody body = new ECImageMessageBody();
        body.setFileName(ImUtils.getFileName(sendURL));
        body.setFileExt(ImUtils.getExtension(sendURL));
        // The original path is set first. It is replaced below only if caching succeeds.
        body.setLocalUrl(sendURL);
        message.setBody(body);
        message.setUserData(ImMessageUtils.setGroupName("", to));
        getInstance().refreshChatManager();

        String localFile = ImMessageUtils.saveFileToCache(to, sendURL, isHide);
        String thumb = ImMessageUtils.saveImageThumbnail(sendURL, to);
        // The body switches to the cached copy and thumbnail only when both succeed. Otherwise it
        // keeps the original path and has no thumbnail.
        if (thumb != null && localFile != null) {
            body.setLocalUrl(localFile);
            body.setThumbnailFileUrl(thumb);
        }

        ECChatManager chatManager = getInstance().chatManager;
        if (null != chatManager) {
            message.setMsgStatus(ECMessage.MessageStatus.SENDING);
            chatManager.sendMessage(message, getInstance().sendListener);
        } else {
            message.setMsgStatus(ECMessage.MessageStatus.FAILED);
        }
        MessageSender sender = MessageSender.getInstance();
        sender.dispatchMessage(ImMessageUtils.toYuntxBaseMsg(message, 0),
                ImMessageUtils.isGroupId(to), false, false);
        return 0;
    }

    /**
     * Like sendImage, this records analytics first and returns 0 on every path. The difference is
     * that the payload is sent uncompressed with its length taken from disk.
     */
    public static long sendFile(String fromId, String to, String sendURL) {
        if (ImMessageUtils.isGroupId(to)) {
            MobileArkUAAAgent.getInstance(globalContext).onEvent("MP_GROUPFILE_SEND", PageTitles.statLabel09,
                    DeviceUtil.isPad(globalContext) ? "MessageChatPadFragment" : "MessageChatActivity");
        } else {
            MobileArkUAAAgent.getInstance(globalContext).onEvent("MP_FILE_SEND", PageTitles.statLabel03,
                    DeviceUtil.isPad(globalContext) ? "MessageChatPadFragment" : "MessageChatActivity");
        }

        if (!ECDevice.isInitialized()) {
            Toast.makeText(globalContext, R.string.toast_im_notinit, Toast.LENGTH_SHORT).show();
            return 0;
        }

        ECMessage message = ECMessage.createECMessage(ECMessage.Type.FILE);

        message.setForm(fromId);
        message.setMsgTime(System.currentTimeMillis());
        message.setTo(to);
        message.setSessionId(to);
        message.setDirection(ECMessage.Direction.SEND);
        ECFileMessageBody body = new ECFileMessageBody();
        body.setFileName(ImUtils.getFileName(sendURL));
        body.setFileExt(ImUtils.getExtension(sendURL));
        File file = new File(sendURL);
        // File.length() gives 0 for a path that does not exist, so a missing file is sent with
        // length 0 rather than failing here.
        body.setLength(file.length());// 设置文件大小
        body.setLocalUrl(sendURL);
        body.setIsCompress(false);
        message.setBody(body);
        // The file marker JSON, built with an empty argument, is wrapped by setGroupName together
        // with the recipient.
        message.setUserData(ImMessageUtils.setGroupName(ImMessageUtils.buildSendFileJson(""), to));
        getInstance().refreshChatManager();
        ECChatManager chatManager = getInstance().chatManager;
        if (null != chatManager) {
            message.setMsgStatus(ECMessage.MessageStatus.SENDING);
            chatManager.sendMessage(message, getInstance().sendListener);
        } else {
            // 通知页面消息发送失败
            message.setMsgStatus(ECMessage.MessageStatus.FAILED);
        }
        MessageSender sender = MessageSender.getInstance();
        sender.dispatchMessage(ImMessageUtils.toYuntxBaseMsg(message, 0),
                ImMessageUtils.isGroupId(to), false, false);
        return 0;
    }

    /**
     * Takes a message that is already built, for example by createVoiceMessage. When the SDK is
     * not initialized, only a toast is shown and nothing is dispatched, so no local record is
     * created.
     */
    public static long sendVoice(ECMessage message) {
        if (ImMessageUtils.isGroupId(message.getSessionId())) {
            MobileArkUAAAgent.getInstance(globalContext).onEvent("MP_GROUPVOICE_SEND", PageTitles.statLabel07,
                    DeviceUtil.isPad(globalContext) ? "MessageChatPadFragment" : "MessageChatActivity");
        } else {
            MobileArkUAAAgent.getInstance(globalContext).onEvent("MP_VOICE_SEND", PageTitles.statLabel01,
                    DeviceUtil.isPad(globalContext) ? "MessageChatPadFragment" : "MessageChatActivity");
        }

        if (!ECDevice.isInitialized()) {
            Toast.makeText(globalContext, R.string.toast_im_notinit, Toast.LENGTH_SHORT).show();
        } else {
            getInstance().refreshChatManager();
            ECChatManager chatManager = getInstance().chatManager;
            if (null != chatManager) {
                LogUtil.log("voice", "doProcesOperationRecordOver1");
                message.setMsgTime(System.currentTimeMillis());
                // The existing user data is wrapped again by setGroupName for the message's
                // session, so the caller's value is kept inside the result.
                message.setUserData(ImMessageUtils.setGroupName(message.getUserData(), message.getSessionId()));
                message.setMsgStatus(ECMessage.MessageStatus.SENDING);
                chatManager.sendMessage(message, getInstance().sendListener);
            } else {
                message.setMsgStatus(ECMessage.MessageStatus.FAILED);
            }
            MessageSender sender = MessageSender.getInstance();
            sender.dispatchMessage(ImMessageUtils.toYuntxBaseMsg(message, 0),
                    ImMessageUtils.isGroupId(message.getSessionId()), false, false);
        }
        return 0;
    }

    /**
     * Builds the voice message but does not send it; pass the result to sendVoice. The file is
     * resolved under the recipient's audio directory, and the voice body is created with a
     * duration argument of 0.
     */
    public static ECMessage createVoiceMessage(String to, String sendUrl) {
        ECMessage message = ECMessage.createECMessage(ECMessage.Type.VOICE);
        message.setForm(ContactConfig.lastModified);
        message.setTo(to);
        message.setSessionId(to);
        message.setDirection(ECMessage.Direction.SEND);
        message.setUserData("ext=amr");
        message.setMsgTime(System.currentTimeMillis());
        File sendFile = new File(ImUtils.getAudioDir(to), sendUrl);
        ECVoiceMessageBody voiceBody = new ECVoiceMessageBody(sendFile, 0);
        message.setBody(voiceBody);
        // This later setUserData call is what the message keeps. It replaces the "ext=amr" value
        // set above.
        message.setUserData(ImMessageUtils.setGroupName("", to));
        return message;
    }

    /**
     * Sends a text-type message whose body is mapPath. The analytics event is recorded only when
     * userData passes isLocationMessage; otherwise the message is still sent, just without an
     * event.
     */
    public static long sendLocation(String fromId, String to, String mapPath,
                                    String userData) {
        if (ImMessageUtils.isLocationMessage(userData)) {
            if (ImMessageUtils.isGroupId(to)) {
                MobileArkUAAAgent.getInstance(globalContext).onEvent("MP_GROUPLOCATION_SEND", PageTitles.statLabel10,
                        DeviceUtil.isPad(globalContext) ? "MessageChatPadFragment" : "MessageChatActivity");
            } else {
                MobileArkUAAAgent.getInstance(globalContext).onEvent("MP_LOCATION_SEND", PageTitles.statLabel04,
                        DeviceUtil.isPad(globalContext) ? "MessageChatPadFragment" : "MessageChatActivity");
            }
        }

        if (!ECDevice.isInitialized()) {
            Toast.makeText(globalContext, R.string.toast_im_notinit, Toast.LENGTH_SHORT).show();
            return 0;
        }

        ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
        message.setForm(fromId);
        message.setMsgTime(System.currentTimeMillis());
        message.setTo(to);
        message.setSessionId(to);
        message.setDirection(ECMessage.Direction.SEND);

        ECTextMessageBody body = new ECTextMessageBody(mapPath);
        message.setBody(body);
        getInstance().refreshChatManager();
        ECChatManager chatManager = getInstance().chatManager;
        // The caller's userData is wrapped by setGroupName together with the recipient.
        message.setUserData(ImMessageUtils.setGroupName(userData, to));
        if (null != chatManager) {
            message.setMsgStatus(ECMessage.MessageStatus.SENDING);
            chatManager.sendMessage(message, getInstance().sendListener);
        } else {
            message.setMsgStatus(ECMessage.MessageStatus.FAILED);
        }
        MessageSender sender = MessageSender.getInstance();
        sender.dispatchMessage(ImMessageUtils.toYuntxBaseMsg(message, 0),
                ImMessageUtils.isGroupId(to), false, false);
        return 0;
    }

    /**
     * Follows the same path as sendFile and sends a FILE message. The difference is the user data,
     * which comes from buildSmallVideoJson with "0" and the given duration.
     */
    public static long sendVideo(String fromEmail, String sendToEmail, String filePath,
                                 String duration) {
        if (ImMessageUtils.isGroupId(sendToEmail)) {
            MobileArkUAAAgent.getInstance(globalContext).onEvent("MP_GROUPVOIDE_SEND", PageTitles.statLabel11,
                    DeviceUtil.isPad(globalContext) ? "MessageChatPadFragment" : "MessageChatActivity");
        } else {
            MobileArkUAAAgent.getInstance(globalContext).onEvent("MP_VOIDE_SEND", PageTitles.statLabel05,
                    DeviceUtil.isPad(globalContext) ? "MessageChatPadFragment" : "MessageChatActivity");
        }

        if (!ECDevice.isInitialized()) {
            Toast.makeText(globalContext, R.string.toast_im_notinit, Toast.LENGTH_SHORT).show();
            return 0;
        }

        ECMessage message = ECMessage.createECMessage(ECMessage.Type.FILE);

        message.setForm(fromEmail);
        message.setMsgTime(System.currentTimeMillis());
        message.setTo(sendToEmail);
        message.setSessionId(sendToEmail);
        message.setDirection(ECMessage.Direction.SEND);
        ECFileMessageBody body = new ECFileMessageBody();
        body.setFileName(ImUtils.getFileName(filePath));
        body.setFileExt(ImUtils.getExtension(filePath));
        File file = new File(filePath);
        body.setLength(file.length());// 设置文件大小
        body.setLocalUrl(filePath);
        body.setIsCompress(false);
        message.setBody(body);
        message.setUserData(ImMessageUtils.setGroupName(ImMessageUtils.buildSmallVideoJson("0", duration), sendToEmail));
        getInstance().refreshChatManager();
        ECChatManager chatManager = getInstance().chatManager;
        if (null != chatManager) {
            message.setMsgStatus(ECMessage.MessageStatus.SENDING);
            chatManager.sendMessage(message, getInstance().sendListener);
        } else {
            // 通知页面消息发送失败
            message.setMsgStatus(ECMessage.MessageStatus.FAILED);
        }
        MessageSender sender = MessageSender.getInstance();
        sender.dispatchMessage(ImMessageUtils.toYuntxBaseMsg(message, 0),
                ImMessageUtils.isGroupId(sendToEmail), false, false);
        return 0;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static YuntxMessageManager getInstance() {
        if (instance == null) {
            synchronized (YuntxMessageManager.class) {
                if (instance == null) {
                    instance = new YuntxMessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every send method calls this before reading chatManager, so a manager replaced in
     * ImConnectManager is seen on the next send.
     */
    private void refreshChatManager() {
        chatManager = ImConnectManager.getChatManager();
    }

    @Override
    public void onProgress(String msgId, int total, int progress) {

    }

    @Override
    public void onDownloadMessageComplete(ECError error, ECMessage msg) {
    }

    @Override
    public int onGetOfflineMessage() {
        return -1;
    }

    /**
     * A non-null list, including an empty one, is posted to MessageSender's handler as what = 3
     * with a 1000 ms delay. A null list is ignored.
     */
    @Override
    public void onReceiveOfflineMessage(List list) {
        if (list != null) {
            Message msg = new Message();
            msg.what = 3;
            msg.obj = list;
            MessageSender sender = MessageSender.getInstance();
            sender.handler.sendMessageDelayed(msg, 1000);
        }
    }

    @Override
    public void onReceiveOfflineMessageCompletion() {
    }

    @Override
    public void onServicePersonVersion(int version) {
        // Only the most recent version reported by the SDK is kept.
        servicePersonVersion = version;
    }

    @Override
    public void onReceiveDeskMessage(ECMessage arg0) {
    }

    /**
     * Filtered messages are dropped before anything is changed. The message time is then
     * overwritten with the local receive time, the message is dispatched with flag 1, and only
     * after that does the media download start.
     */
    @Override
    public void OnReceivedMessage(ECMessage message) {
        if (message != null) {
            MessageSender sender = MessageSender.getInstance();
            if (sender.isFiltered(message)) {
                return;
            }
            message.setMsgTime(System.currentTimeMillis());

            MessageSender sender2 = MessageSender.getInstance();
            sender2.dispatchMessage(ImMessageUtils.toYuntxBaseMsg(message, 1),
                    ImMessageUtils.isGroupId(message.getSessionId()), false, false);
            ImMessageUtils.downloadIncomingMedia(message);
        }
    }

    /**
     * The context is stored in the static field before the null check, so even a null message
     * replaces it. Filtered messages return early; every other non-null message is saved through
     * saveOfflineMsg with 17.
     */
    public void handleReceivedMessage(ECMessage message, boolean isLogIn, Context context) {
        this.context = context;
        if (message != null) {
            MessageSender sender = MessageSender.getInstance();
            if (sender.isFiltered(message)) {
                return;
            }

            YuntxBaseMsg msg = ImMessageUtils.toYuntxBaseMsg(message, 1);
            // Requires getForm() to be non-null. Messages from the current IM account are saved
            // but raise no notification.
            if (!message.getForm().equals(ImUtils.getImAccountId())) {
                // 自己发送的也无需接受通知
                ImNotifier.notifyOnlineMessage(msg, this.context);
            }
            // 保存
            ImDataManager.getInstance(globalContext).saveOfflineMsg(msg, 17, null);
        }
    }

    @Override
    public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage notice) {
        if (notice != null) {
            // Group notices are passed straight to GroupNoticeHandler2 without filtering or
            // conversion.
            GroupNoticeHandler2.onGroupNotice(notice);
        }
    }

    @Override
    public void onOfflineMessageCount(int msgCount) {
        // The count is only stored here; the constructor resets it to 0.
        offlineMessageCount = msgCount;
    }
    @Override
    public void onReceiveMessageNotify(ECMessageNotify arg0) {	}

    @Override
    public void onSoftVersion(String arg0, int arg1) {	}
}
