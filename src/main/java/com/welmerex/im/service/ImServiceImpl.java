package com.welmerex.im.service;

import android.content.Context;
import android.os.Handler;

import com.welmerex.im.manager.ImConstants;
import com.welmerex.im.manager.ImService;
import com.welmerex.im.connect.ImConnectManager;
import com.welmerex.im.connect.YuntxMessageManager;
import com.welmerex.im.group.SendCallback;
import com.welmerex.im.group2.GroupListCallback;
import com.welmerex.im.group2.GroupManager2;
import com.welmerex.im.group2.GroupResultCallback;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.model.Global;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.ImUtils;

public class ImServiceImpl extends ImConstants implements ImService {
    private static ImServiceImpl instance = null;

    public static ImServiceImpl getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    /**
     * Re-checks under the class lock so that callers racing past the unsynchronized check in
     * getInstance() get one shared instance.
     */
    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new ImServiceImpl();
        }
    }

    /**
     * Private so that getInstance() is the only way to obtain this service.
     */
    private ImServiceImpl() {}

    @Override
    public void connect() {
        // Uses the context held by Global, so callers of connect() pass none.
        ImConnectManager.getInstance().init(Global.getInstance().getContext());
    }

    @Override
    public void disconnect() {
        ImConnectManager.getInstance().login();
    }

    @Override
    public void logout() {
        ImConnectManager.getInstance().relogin();
    }

    @Override
    public void clearCache() {
        ImConnectManager.getInstance().onLogout();
    }

    @Override
    public void sendMessage(YuntxBaseMsg message) {
        // The message is converted with toFileMessage() first, and the converted object is what
        // gets downloaded.
        ImMessageUtils.downloadMessageMedia(ImMessageUtils.toFileMessage(message));
    }

    @Override
    public void deleteMessages(long[] localIds) {
    }

    @Override
    public void quitGroup(String fromSn, Handler handler) {
        GroupManager2.getInstance().quitGroup(fromSn, handler);
    }

    @Override
    public void setMessageOption(String sn, int pageSize, Handler handler) {
        // This is called on the class itself, unlike its neighbours, so no GroupManager2 instance
        // is needed.
        GroupManager2.setMessageOption(sn, pageSize, handler);
    }

    @Override
    public void deleteGroup(String id, Handler handler) {
        GroupManager2.getInstance().deleteGroup(id, handler);
    }

    @Override
    public void loadGroupMembers(String sn, Handler handler, String protocol) {
        GroupManager2.getInstance().loadGroupMembers(sn, handler, protocol);
    }

    @Override
    public void updateMessageStatus(String sn, String serialNumber) {
    }

    @Override
    public void createGroup(String serialNumber, String attachments, int msgDraft, int audioType, boolean isAccept,
            int reply, String[] encryptedBody, Handler replyHandler, String[] status) {
        // All nine arguments are forwarded unchanged. Their order must match createGroup's
        // parameter list, because several adjacent ones share a type and a swap would still
        // compile.
        GroupManager2.getInstance().createGroup(serialNumber, attachments, msgDraft, audioType, isAccept, reply,
                encryptedBody, replyHandler, status);
    }

    @Override
    public void sendTextTo(String serialNumber, String msgType, int sendTime, String attachments) {
    }

    @Override
    public void inviteJoinGroup(String serialNumber, String encryptedBody, int watermark, String[] attParam,
            Handler sendHandler, Handler handler) {
        // The two Handlers go on in the same order they arrive: sendHandler first, then handler.
        GroupManager2.getInstance().inviteJoinGroup(serialNumber, encryptedBody, watermark, attParam, sendHandler,
                handler);
    }

    @Override
    public void deleteGroupMember(String serialNumber, String msgType, Handler replyHandler) {
        GroupManager2.getInstance().deleteGroupMember(serialNumber, msgType, replyHandler);
    }

    @Override
    public void saveDraft(String serialNumber, String data, String serialNum) {
        YuntxMessageManager.getInstance().sendFile(serialNumber, data, serialNum);
    }

    @Override
    public void sendReply(String serialNumber, String msgType, String data, String serialNum) {
        YuntxMessageManager.getInstance().sendLocation(serialNumber, msgType, data, serialNum);
    }

    @Override
    public void sendWithCallback(String fromSn, String serialName, String subject, String filePath, SendCallback callback) {
    }

    @Override
    public void revokeMessage(String serialNumber, String msgType) {
    }

    @Override
    public void updateChannel(String serialNumber, String data, String serialNum, String messageDatas) {
        YuntxMessageManager.getInstance().sendVideo(serialNumber, data, serialNum, messageDatas);
    }

    @Override
    public void removeChannel(String serialNumber, String data, String serialNum, String messageDatas) {
    }

    @Override
    public void setCommentFlag(String serialNumber, String msgType, String data, boolean isReply) {
        YuntxMessageManager.getInstance().sendImage(serialNumber, msgType, data, isReply);
    }

    @Override
    public void createGroup(String serialNumber, String encryptedBody, String serialName,
            String[] strings, GroupResultCallback callback) {
        // This is the callback overload of createGroup, separate from the Handler-based one used
        // by the other createGroup.
        GroupManager2.getInstance().createGroup(serialNumber, encryptedBody, serialName, strings, callback);
    }

    @Override
    public void updateGroupName(Context context, String fromSn, String subject, String content, Handler handler) {
        // Only fromSn, subject and handler are forwarded. content is not passed on.
        ImUtils.updateGroupName(context, fromSn, subject, handler);
    }

    @Override
    public void getAllGroups(Handler handler, String channelUrn) {
        GroupManager2.getInstance().getAllGroups(handler, channelUrn);
    }

    @Override
    public void markChannelRead(String fromSn, String localDid, String resourceId, String localUrn) {
    }

    @Override
    public void queryOwnGroups(GroupListCallback listener) {
        GroupManager2.getInstance().queryOwnGroups(listener);
    }

    @Override
    public void updateGroupNotice(Context context, String fromSn, String subject, String content, Handler handler) {
        // Only fromSn, content and handler are forwarded. subject is not passed on.
        ImUtils.updateGroupNotice(context, fromSn, content, handler);
    }
}
