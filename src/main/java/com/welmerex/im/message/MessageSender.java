/*
 * Coordinates stored IM messages around one shared main-thread handler. Incoming messages are
 * filtered, notified and saved, failed outgoing messages are resent, and read receipts and
 * revisions rewrite stored rows. dispatchMessage is the live path that also raises notifications;
 * dispatchIncomingMessage applies the same storage rules without notifying. Saves take an integer
 * code and a Handler, and codes 1, 2, 13, 14 and 19 match what values that MessageHandler turns
 * into broadcasts. A batch flag makes sendToIm drop its handler so a run signals once, and a save
 * flag selects code 17 with no handler.
 */
package com.welmerex.im.message;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.im.connect.YuntxMessageManager;
import com.welmerex.im.manager.ImManager;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.database.ImMessageHelper;
import com.welmerex.im.friend.FriendRequestManager;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.im.notify.ImNotifier;
import com.welmerex.imcomm.ChatMessage;
import com.welmerex.mobileark.model.Global;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.ImUtils;
import com.welmerex.util.LogUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gzcentaline.mcoaark.R;
import com.yuntongxun.ecsdk.ECMessage;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class MessageSender {

    private static final String TAG = MessageSender.class.getSimpleName();

    private static MessageSender instance;

    /**
     * Application context, captured once when the class loads; the handler classes in this package
     * read it too.
     */
    static Context context = Global.getInstance().getContext();

    public static String sessionId = "";

    private HashMap cache = new HashMap();
    private boolean started = false;

    /**
     * Time of the last foreground dispatch. It starts at 0, so the first foreground message always
     * passes the 5000 ms check.
     */
    private static long lastDispatchTime = 0;

    /**
     * Created at class load with the no-argument Handler constructor, so it binds to the Looper of
     * that thread.
     */
    public static Handler handler = new MessageHandler();




    /**
     * Created lazily on first call. The static methods don't need it, but sendChatMessage,
     * markAsRead, reviseMessage and loadPendingMessages are instance methods.
     */
    public static MessageSender getInstance() {
        if (instance == null) {
            instance = new MessageSender();
        }
        return instance;
    }



    /**
     * 重新发送消息
     *
     * @param msg
     */
    private static void resendMessage(YuntxBaseMsg msg) {
        // id becomes nonzero only when the message has an id, so a message without one is neither
        // re-marked nor resent.
        long id = 0;
        String msgId = msg.getMessageid();
        if (!TextUtils.isEmpty(msgId)) {
            id = 1;

            // Before the retry, group sessions are marked through saveOnline and personal sessions
            // through saveOffline, both with code 0 and no handler.
            if (ImMessageUtils.isGroupId(msg.getSessionid())) {
                ImMessageHelper.saveOnline(context, msg.getSessionid(), msgId, 0, null);
            } else {
                ImMessageHelper.saveOffline(context, msg.getSessionid(), msgId, 0, null);
            }
        }

        if (id > 0) {
            // Body type 2 is resent as an image, 4 as voice and 3 as a file. Anything else is
            // resent as a text reply. A media message whose local file is gone only shows a toast.
            if (msg.getMessagebodytype() == 2) {
                String path = msg.getLocalpath();
                File file = new File(path);
                if (file.exists()) {
                    ImManager.getInstance().sendImage(ContactConfig.lastModified, msg.getSessionid(), path, true);
                } else {
                    ImUtils.showNoFileToast(context);
                }
            } else if (msg.getMessagebodytype() == 4) {
                String path = msg.getLocalpath();
                File file = new File(path);
                if (file.exists()) {
                    String recordname =  ImUtils.getFileName(msg.getLocalpath());
                    // The voice message is rebuilt from the session and the bare file name, not
                    // from the full local path.
                    YuntxMessageManager.getInstance().sendVoice(YuntxMessageManager.getInstance().createVoiceMessage(msg.getSessionid(), recordname));
                } else {
                    ImUtils.showNoFileToast(context);
                }
            } else if (msg.getMessagebodytype() == 3) {
                String path = msg.getLocalpath();
                File file = new File(path);
                if (file.exists()) {
                    ImManager.getInstance().sendFile(ContactConfig.lastModified, msg.getSessionid(), msg.getLocalpath());
                } else {
                    ImUtils.showNoFileToast(context);
                }
            } else {
                // Text resends carry the original userdata along with the text.
                ImManager.getInstance().sendText(ContactConfig.lastModified, msg.getSessionid(), msg.getText(), msg.getUserdata());
            }
        }
    }

    public static void sendMessage(YuntxBaseMsg msg, boolean online) {
        // Code 14 matches the what value that MessageHandler turns into the send notice broadcast.
        ImDataManager.getInstance(context).updateMsgState(msg, online, true, 14, handler);
    }



    /**
     * Handles one received message. batch marks every message of a run except the last and
     * suppresses its notification and sendToIm callback. save selects code 17 with no handler
     * instead of code 0 with a per-message callback.
     */
    public static void dispatchMessage(YuntxBaseMsg msg, boolean group, boolean batch, boolean save) {
        // Body type 10 is stored directly with code 14 and the shared handler, skipping
        // notification and every userdata check. reviseMessage writes this same type.
        if (10 ==msg.getMessagebodytype()) {
            if (group) {
                ImDataManager.getInstance(context).saveGroupMsg(msg, 14, handler);
            } else {
                ImDataManager.getInstance(context).savePersonMsg(msg, 14, handler);
            }

        } else {
            // Notification step, only for messages from other accounts. Friend requests trigger a
            // sync, while agree messages, prompt text and batched items stay silent.
            if (!ImUtils.isCurrentAccount(msg.getFrom())) {
                if (ImMessageUtils.isFriendRequestMessage(msg.getUserdata())) {
                    // Uses code 17 when saving and 2 otherwise; MessageHandler turns 2 into the IM
                    // notice broadcast.
                    ImMessageHelper.syncIfEnabled(context, msg.getSessionid(), (save ? 17 : 2), handler);
                } else if (ImMessageUtils.isFriendAgreeMessage(msg.getUserdata()) || (ImMessageUtils.isPromptMessage(msg.getUserdata()) && 1 == msg.getMessagebodytype()) || batch) {

                } else {
                    // Muted groups, and personal sessions for which checkGroupStatus returns true,
                    // get no notification.
                    if (group && ImUtils.isGroupDisturb(context, msg.getSessionid()) || !group&&ImUtils.checkGroupStatus(context, msg.getSessionid())) {

                    } else {
                        if (!ImUtils.isAppForeground(context)) {
                            ImNotifier.notifyOnlineMessage(msg, context);
                        } else {
                            // The push-style alert needs pushOn off and a gap of more than 5000 ms
                            // since the previous foreground message, not since the previous alert.
                            // Messages at 0, 3000, 7000 and 13000 ms alert only at 0 and 13000.
                            if (System.currentTimeMillis() - lastDispatchTime > 5000L && !ImUtils.pushOn) {
                                ImUtils.notifyByPushManner(context);
                            }
                            lastDispatchTime = System.currentTimeMillis();
                        }
                    }
                }
            }

            // Storage step. Notice, friend-type and friend messages each take their own branch,
            // and only friend messages are stored in it.
            if (ImMessageUtils.isFriendMessage(msg.getUserdata()) || ImMessageUtils.isNoticeMessage(msg.getUserdata()) || ImMessageUtils.isFriendTypeMessage(msg.getUserdata())) {
                if (ImMessageUtils.isNoticeMessage(msg.getUserdata())) {
                    Intent intent = new Intent();
                    intent.setAction("im_isnoticegonggao");
                    context.sendBroadcast(intent);
                } else if (ImMessageUtils.isFriendTypeMessage(msg.getUserdata())) {
                    // Friend-type messages only schedule a refresh and are not stored.
                    FriendRequestManager.getInstance(context).scheduleRefresh();
                } else if (ImMessageUtils.isFriendMessage(msg.getUserdata())) {
                    FriendRequestManager.getInstance(context).scheduleRefresh();
                    if (ImMessageUtils.isFriendAgreeMessage(msg.getUserdata())) {
                        // Agree messages are stored as personal messages, then reported with group
                        // false and code 1 through the shared handler unless batched.
                        if (ImMessageUtils.checkMessageIdValid(msg)) {
                            ImDataManager.getInstance(context).savePersonMsg(msg, 0, null);
                        }
                        sendToIm(batch, msg, false, 1, handler);
                    } else {

                        // prepareMessage builds the copy that gets stored. It is built even when
                        // the branches below do nothing with it.
                        YuntxBaseMsg tmp = FriendRequestManager.getInstance(context).prepareMessage(msg);
                        // Messages from this account, and friend requests, are not stored here;
                        // requests from other accounts were already synced in the notification
                        // step.
                        if (!ImUtils.isCurrentAccount(msg.getFrom())) {
                            if (ImMessageUtils.isFriendRequestMessage(msg.getUserdata())) {

                            } else if (ImMessageUtils.isFriendAgreeMessage(msg.getUserdata())) {

                            } else {
                                if (ImMessageUtils.isFriendDeclineMessage(msg.getUserdata())) {
                                    // Decline messages go to FriendRequestManager first and are
                                    // then stored like any other friend message.
                                    FriendRequestManager.getInstance(context).handleFriendMessage(msg);
                                    // With save, tmp is stored as a group message and reported
                                    // with code 17 and no handler. Without save, it is stored with
                                    // code 0 and reported with code 1 through the shared handler
                                    // unless batched.
                                    if (save) {
                                        if (ImMessageUtils.checkMessageIdValid(msg)) {
                                            ImDataManager.getInstance(context).saveGroupMsg(tmp, 17, null);
                                        }
                                        sendToIm(batch, tmp, true, 17, null);
                                    } else {
                                        if (ImMessageUtils.checkMessageIdValid(msg)) {
                                            ImDataManager.getInstance(context).saveGroupMsg(tmp, 0, null);
                                        }
                                        sendToIm(batch, tmp, true, 1, handler);
                                    }
                                } else {
                                    if (save) {
                                        if (ImMessageUtils.checkMessageIdValid(msg)) {
                                            ImDataManager.getInstance(context).saveGroupMsg(tmp, 17, null);
                                        }
                                        sendToIm(batch, tmp, true, 17, null);
                                    } else {
                                        if (ImMessageUtils.checkMessageIdValid(msg)) {
                                            ImDataManager.getInstance(context).saveGroupMsg(tmp, 0, null);
                                        }
                                        sendToIm(batch, tmp, true, 1, handler);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Ordinary messages are stored only when checkMessageIdValid passes.
                if (group) {
                    if (ImMessageUtils.checkMessageIdValid(msg)) {
                        if (save) {
                            ImDataManager.getInstance(context).saveGroupMsg(msg, 17, null);
                            // The save path always passes skipCallback true, so it never reaches
                            // the shared handler.
                            sendToIm(true, msg, group, 17, null);
                        } else {
                            // Without save, reporting waits for the save callback:
                            // SendCompleteHandler records a first @-mention and then calls
                            // sendToIm.
                            ImDataManager.getInstance(context).saveGroupMsg(msg, 0, new SendCompleteHandler(msg, batch, group));
                        }
                    }
                } else {
                    if (ImMessageUtils.checkMessageIdValid(msg)) {
                        // A prompt message with body type 1 from ContactConfig.lastModified is
                        // dropped; every other personal message with a valid id is stored.
                        if (!ImMessageUtils.isPromptMessage(msg.getUserdata()) || 1 != msg.getMessagebodytype() || !msg.getFrom().equals(ContactConfig.lastModified)) {
                            if (save) {
                                ImDataManager.getInstance(context).savePersonMsg(msg, 17, null);
                                // With save, prompt text is stored but not reported to sendToIm.
                                if (!ImMessageUtils.isPromptMessage(msg.getUserdata()) || 1 != msg.getMessagebodytype()) {
                                    sendToIm(true, msg, group, 17, null);
                                }

                            } else {
                                // ResendHandler reports after the save and receives batch as its
                                // fromSelf flag.
                                ImDataManager.getInstance(context).savePersonMsg(msg, 0, new ResendHandler(msg, batch, group));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes raw SDK messages and skips the ones isFiltered rejects. It converts the rest and
     * dispatches them without saving, then starts a media download for each message it kept.
     */
    public static void onReceiveOfflineMessages(List messages) {

        if (messages != null) {
            int last = messages.size() - 1;
            // Scans backward for the last kept index. For four messages with only index 3
            // filtered, last is 2: indices 0 and 1 go as batch, 2 does not, and 3 is skipped. If
            // every item is filtered, last ends at -1 and nothing is dispatched.
            while (last >= 0 && isFiltered((ECMessage) messages.get(last))) {
                last--;
            }
            for (int i = 0; i < messages.size(); i++) {
                LogUtil.debug(TAG, "===========  onReceiveOfflineMessage  ==============");


                // Each kept message gets the current time as its message time before it is
                // converted.
                if (!isFiltered((ECMessage) messages.get(i))) {
                    ((ECMessage) messages.get(i)).setMsgTime(System.currentTimeMillis());

                    // Only the last unfiltered item is dispatched with batch false.
                    if (i == last) {

                        dispatchMessage(ImMessageUtils.toYuntxBaseMsg((ECMessage) messages.get(i), 1), ImMessageUtils.isGroupId(((ECMessage) messages.get(i)).getSessionId()), false, false);
                    } else {

                        dispatchMessage(ImMessageUtils.toYuntxBaseMsg((ECMessage) messages.get(i), 1), ImMessageUtils.isGroupId(((ECMessage) messages.get(i)).getSessionId()), true, false);

                    }

                    // The media download starts for every kept message, batched or not, after its
                    // dispatch.
                    ImMessageUtils.downloadIncomingMedia((ECMessage) messages.get(i));

                }

            }
        }

    }

    /**
     * Any matching rule sets the result, and no later check clears it.
     */
    public static boolean isFiltered(ECMessage msg) {
        boolean result = false;
        // 自己发出的好友消息、发给他人的通知、文本提示消息以及类型码为3的消息，客户端不处理
        if (ImUtils.isCurrentAccount(msg.getForm())) {
            if (ImMessageUtils.isFriendMessage(msg.getUserData())) {
                result = true;
            }
            if (ImMessageUtils.isNoticeMessage(msg.getUserData()) && !ImUtils.isCurrentAccount(msg.getTo())) {
                result = true;
            }
            if (ImMessageUtils.isPromptMessage(msg.getUserData()) && msg.getType() == ECMessage.Type.TXT) {
                result = true;
            }
            // The body type code is looked up from the SDK type name; code 3 is the type that
            // resendMessage sends as a file.
            if (3 == ImMessageUtils.getMessageBodyTypeCode(msg.getType().name())) {
                result = true;
            }
        }

        // This phone-prompt rule applies to every sender, not only to this account.
        if (msg.getType() == ECMessage.Type.TXT && ImMessageUtils.isPromptForPhone(msg.getUserData())) {
            result = true;
        }
        return result;
    }

    /**
     * Retries failed personal messages first, then failed group messages, one at a time on the
     * calling thread. A null or empty list is skipped.
     */
    public static void resendPendingMessages() {
        List personQueue = ImDataManager.getInstance(context).getFailedPersonMsgs();
        List groupQueue = ImDataManager.getInstance(context).getFailedGroupMsgs();

        if (personQueue != null && personQueue.size() > 0) {
            for (int i = 0; i < personQueue.size(); i++) {
                resendMessage((YuntxBaseMsg) personQueue.get(i));
            }
        }
        if (groupQueue != null && groupQueue.size() > 0) {
            for (int i = 0; i < groupQueue.size(); i++) {
                resendMessage((YuntxBaseMsg) groupQueue.get(i));
            }
        }
    }


    /**
     * Applies the same storage rules as dispatchMessage but has no notification step, and ordinary
     * messages never reach sendToIm. Their callbacks only record a first @-mention for groups, or
     * send a notice broadcast for personal prompt text.
     */
    public static void dispatchIncomingMessage(YuntxBaseMsg msg, boolean group, boolean batch, boolean save) {

        if (10 ==msg.getMessagebodytype()) {
            if (group) {
                ImDataManager.getInstance(context).saveGroupMsg(msg, 14, handler);
            } else {
                ImDataManager.getInstance(context).savePersonMsg(msg, 14, handler);
            }
        } else {
            // Friend requests are synced whatever the sender, unlike dispatchMessage, which syncs
            // only those from other accounts.
            if (ImMessageUtils.isFriendRequestMessage(msg.getUserdata())) {
                ImMessageHelper.syncIfEnabled(context, msg.getSessionid(), (save ? 17 : 2), handler);
            }

            if (ImMessageUtils.isFriendMessage(msg.getUserdata()) || ImMessageUtils.isNoticeMessage(msg.getUserdata()) || ImMessageUtils.isFriendTypeMessage(msg.getUserdata())) {
                if (ImMessageUtils.isNoticeMessage(msg.getUserdata())) {
                    Intent noticeIntent = new Intent();
                    noticeIntent.setAction("im_isnoticegonggao");
                    context.sendBroadcast(noticeIntent);
                } else if (ImMessageUtils.isFriendTypeMessage(msg.getUserdata())) {
                    FriendRequestManager.getInstance(context).scheduleRefresh();
                } else if (ImMessageUtils.isFriendMessage(msg.getUserdata())) {
                    FriendRequestManager.getInstance(context).scheduleRefresh();
                    if (ImMessageUtils.isFriendAgreeMessage(msg.getUserdata())) {
                        if (ImMessageUtils.checkMessageIdValid(msg)) {
                            ImDataManager.getInstance(context).savePersonMsg(msg, 0, null);
                        }
                        sendToIm(batch, msg, false, 1, handler);
                    } else {
                        YuntxBaseMsg tmp = FriendRequestManager.getInstance(context).prepareMessage(msg);
                        if (!ImUtils.isCurrentAccount(msg.getFrom())) {
                            if (ImMessageUtils.isFriendRequestMessage(msg.getUserdata())) {

                            } else if (ImMessageUtils.isFriendAgreeMessage(msg.getUserdata())) {

                            } else {
                                if (ImMessageUtils.isFriendDeclineMessage(msg.getUserdata())) {
                                    FriendRequestManager.getInstance(context).handleFriendMessage(msg);
                                    if (save) {
                                        if (ImMessageUtils.checkMessageIdValid(msg)) {
                                            ImDataManager.getInstance(context).saveGroupMsg(tmp, 17, null);
                                        }
                                        sendToIm(batch, tmp, true, 17, null);
                                    } else {
                                        if (ImMessageUtils.checkMessageIdValid(msg)) {
                                            ImDataManager.getInstance(context).saveGroupMsg(tmp, 0, null);
                                        }
                                        sendToIm(batch, tmp, true, 1, handler);
                                    }
                                } else {
                                    if (save) {
                                        if (ImMessageUtils.checkMessageIdValid(msg)) {
                                            ImDataManager.getInstance(context).saveGroupMsg(tmp, 17, null);
                                        }
                                        sendToIm(batch, tmp, true, 17, null);
                                    } else {
                                        if (ImMessageUtils.checkMessageIdValid(msg)) {
                                            ImDataManager.getInstance(context).saveGroupMsg(tmp, 0, null);
                                        }
                                        sendToIm(batch, tmp, true, 1, handler);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                if (group) {
                    if (ImMessageUtils.checkMessageIdValid(msg)) {
                        if (save) {
                            // With save, group messages are stored with code 17 and no callback,
                            // and nothing is reported.
                            ImDataManager.getInstance(context).saveGroupMsg(msg, 17, null);
                        } else {
                            ImDataManager.getInstance(context).saveGroupMsg(msg, 0, new MessageIdHandler(msg));
                        }
                    }
                } else {
                    if (ImMessageUtils.checkMessageIdValid(msg)) {
                        // Uses the same drop rule as dispatchMessage: a prompt message with body
                        // type 1 from ContactConfig.lastModified is not stored.
                        if (!ImMessageUtils.isPromptMessage(msg.getUserdata()) || 1 != msg.getMessagebodytype() || !msg.getFrom().equals(ContactConfig.lastModified)) {
                            if (save) {
                                ImDataManager.getInstance(context).savePersonMsg(msg, 17, null);
                                if (ImMessageUtils.isPromptMessage(msg.getUserdata()) && 1 != msg.getMessagebodytype()) {

                                }
                            } else {
                                ImDataManager.getInstance(context).savePersonMsg(msg, 0, new NoticeHandler(msg));
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Converts the message with toDbMessage for the given group flag and writes it through
     * saveOrUpdateNotice with the given code. skipCallback swaps the handler for null, so batched
     * items trigger no callback.
     */
    static void sendToIm(boolean skipCallback, YuntxBaseMsg msg, boolean group, int callbackType, Handler handler) {
        if (skipCallback) {
            ImDataManager.getInstance(context).saveOrUpdateNotice(ImMessageUtils.toDbMessage(msg, group), group, callbackType, null);
        } else {
            ImDataManager.getInstance(context).saveOrUpdateNotice(ImMessageUtils.toDbMessage(msg, group), group, callbackType, handler);
        }
    }

    public void sendChatMessage(YuntxBaseMsg msg, boolean online, boolean save) {

        // Code 13 matches the what value that MessageHandler turns into the file notice broadcast.
        ImDataManager.getInstance(context).updateMsgState(msg, online, save, 13, handler);
    }

    /**
     * Parses a receipt JSON whose reader and msgid are numbers and turns each into a string;
     * {"reader":1001,"msgid":42} gives 1001 and 42.
     */
    public void markAsRead(String msgData) {

        String reader = "";
        String msgId = "";
        try {
            JsonObject jsonObject = new JsonParser().parse(msgData).getAsJsonObject();
            if (jsonObject.has("reader")) {
                reader = reader + jsonObject.get("reader").getAsLong();
            }
            if (jsonObject.has("msgid")) {
                msgId = msgId + jsonObject.get("msgid").getAsLong();
            }
        } catch (Exception e) {
            // A parse or number failure keeps whatever was read before it, so a non-numeric msgid
            // still leaves reader filled in, and both updates below run anyway.
            e.printStackTrace();
        }
        // Both updates use the same reader and id. Only the second one carries the shared handler,
        // with code 19, which MessageHandler turns into the IM notice broadcast.
        ImDataManager.getInstance(Global.getInstance().getContext()).markPersonMsgsReadByOther(reader + "", msgId + "", 19, null);
        ImDataManager.getInstance(Global.getInstance().getContext()).markPersonMsgRead(reader + "", msgId + "", 19, handler);
    }

    /**
     * Reads msgid from the JSON and builds the revise text. It then rewrites the notice row, and
     * the group or personal message row, as body type 10 under the current account.
     */
    public void reviseMessage(String msgData, ChatMessage message) {
        String msgId = "";
        try {
            JsonObject jsonObject = new JsonParser().parse(msgData).getAsJsonObject();
            if (jsonObject.has("command")) {
            }
            if (jsonObject.has("msgid")) {
                msgId = msgId + jsonObject.get("msgid").getAsLong();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String content = "";

        try {
            // When this account sent the message, the text is the you-string plus the revise
            // string; otherwise it is the sender's name plus the revise string. If a lookup
            // throws, content stays empty and the updates still run.
            if (ImUtils.getCurrentAccount().equals(message.sender + "")) {
                content = AppUtils.getString2(R.string.im_message_revise_you) + AppUtils.getString2(R.string.im_message_revise_message);
            } else {
                content = message.senderName + AppUtils.getString2(R.string.im_message_revise_message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The notice row is updated without a handler, so only the message-row update below
        // signals with code 19.
        ImDataManager.getInstance(Global.getInstance().getContext()).updateNoticeMsgInfo(message.localSeq + "", msgId, 10, ImUtils.getCurrentAccount(), content, 19, null);

        // message.group decides whether the group table or the personal table is rewritten.
        if (ChatMessageHelper.isValidId(message.group)) {
            ImDataManager.getInstance(Global.getInstance().getContext()).updateGroupMsgText(message.localSeq + "", msgId, 10, ImUtils.getCurrentAccount(), content, 19, handler);
        } else {
            ImDataManager.getInstance(Global.getInstance().getContext()).updatePersonMsgText(message.localSeq + "", msgId, 10, ImUtils.getCurrentAccount(), content, 19, handler);
        }


    }

    /**
     * Each call starts a new thread; LoadPendingRunnable then posts any stored messages back to
     * the shared handler.
     */
    public void loadPendingMessages() {
        Thread thread = new Thread(new LoadPendingRunnable(this));
        thread.start();
    }

}
