/*
 * Implements ImService as one shared object whose methods hand each call on to a manager or helper
 * and return at once, so any result comes back through the Handler or callback passed in.
 * Connection calls go to the ImConnectManager singleton, and group operations go to GroupManager2.
 * File, video, image and text sends go to YuntxMessageManager, and group name and notice updates
 * go to ImUtils. The only state held is the singleton reference itself, so calls need no
 * particular order beyond connect initialising ImConnectManager with the application Context.
 */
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
    /**
     * Created on the first getInstance call and never reset, so every caller gets the same object
     * for the life of the process.
     */
    private static ImServiceImpl instance = null;

    /**
     * Reads the field without a lock and enters the synchronized createInstance only while it is
     * still null, so calls after the first take no lock.
     */
    public static ImServiceImpl getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    /**
     * Synchronized on the class and checks null again, so two threads that both pass the unlocked
     * check in getInstance still create only one instance.
     */
    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new ImServiceImpl();
        }
    }

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private ImServiceImpl() {}

    @Override
    public void connect() {
        // Takes the application-wide Context from Global rather than one supplied by the caller.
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
        // The message is first converted by ImMessageUtils.toFileMessage, and the converted value
        // is what downloadMessageMedia receives.
        ImMessageUtils.downloadMessageMedia(ImMessageUtils.toFileMessage(message));
    }

    @Override
    public void deleteMessages(long[] localIds) {
    }

    @Override
    public void quitGroup(String groupId, Handler handler) {
        GroupManager2.getInstance().quitGroup(groupId, handler);
    }

    @Override
    public void setMessageOption(String groupId, int option, Handler handler) {
        // Called as a static method on GroupManager2, unlike the other group operations here,
        // which go through its getInstance.
        GroupManager2.setMessageOption(groupId, option, handler);
    }

    @Override
    public void deleteGroup(String groupId, Handler handler) {
        GroupManager2.getInstance().deleteGroup(groupId, handler);
    }

    @Override
    public void loadGroupMembers(String groupId, Handler handler, String protocol) {
        GroupManager2.getInstance().loadGroupMembers(groupId, handler, protocol);
    }

    @Override
    public void updateMessageStatus(String sn, String serialNumber) {
    }

    @Override
    public void createGroup(String groupName, String declare, int style, int auth, boolean isRecv,
            int scope, String[] memberAccounts, Handler callerHandler, String[] memberAccounts2) {
        // All nine arguments pass through unchanged and in the same order, including both member
        // arrays.
        GroupManager2.getInstance().createGroup(groupName, declare, style, auth, isRecv, scope,
                memberAccounts, callerHandler, memberAccounts2);
    }

    @Override
    public void sendTextTo(String serialNumber, String msgType, int sendTime, String attachments) {
    }

    @Override
    public void inviteJoinGroup(String groupId, String iconUrl, int scope, String[] memberAccounts,
            Handler callerHandler, Handler errorHandler) {
        // The two Handlers go on in the same order they arrive: callerHandler first, then errorHandler.
        GroupManager2.getInstance().inviteJoinGroup(groupId, iconUrl, scope, memberAccounts, callerHandler,
                errorHandler);
    }

    @Override
    public void deleteGroupMember(String groupId, String account, Handler handler) {
        GroupManager2.getInstance().deleteGroupMember(groupId, account, handler);
    }

    @Override
    public void sendFile(String serialNumber, String data, String serialNum) {
        YuntxMessageManager.getInstance().sendFile(serialNumber, data, serialNum);
    }

    @Override
    public void sendText(String serialNumber, String msgType, String data, String serialNum) {
        // All four arguments, msgType included, go to YuntxMessageManager.sendLocation in the
        // order received.
        YuntxMessageManager.getInstance().sendLocation(serialNumber, msgType, data, serialNum);
    }

    @Override
    public void sendWithCallback(String fromSn, String serialName, String subject, String filePath, SendCallback callback) {
    }

    @Override
    public void revokeMessage(String serialNumber, String msgType) {
    }

    @Override
    public void sendVideo(String serialNumber, String data, String serialNum, String messageDatas) {
        YuntxMessageManager.getInstance().sendVideo(serialNumber, data, serialNum, messageDatas);
    }

    @Override
    public void removeChannel(String serialNumber, String data, String serialNum, String messageDatas) {
    }

    @Override
    public void sendImage(String serialNumber, String msgType, String data, boolean isReply) {
        // The isReply flag is passed through untouched, and what it changes is decided inside
        // YuntxMessageManager.
        YuntxMessageManager.getInstance().sendImage(serialNumber, msgType, data, isReply);
    }

    @Override
    public void createGroup(String groupName, String declare, String owner,
            String[] memberAccounts, GroupResultCallback callback) {
        // This is the callback overload of createGroup, separate from the Handler-based one used
        // by the other createGroup.
        GroupManager2.getInstance().createGroup(groupName, declare, owner, memberAccounts, callback);
    }

    @Override
    public void updateGroupName(Context context, String groupId, String name, String content, Handler handler) {
        // Only groupId, name and handler are forwarded. content is not passed on.
        ImUtils.updateGroupName(context, groupId, name, handler);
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
        // Reports through the listener rather than a Handler, unlike getAllGroups.
        GroupManager2.getInstance().queryOwnGroups(listener);
    }

    @Override
    public void updateGroupNotice(Context context, String groupId, String subject, String content, Handler handler) {
        // Only groupId, content and handler are forwarded. subject is not passed on.
        ImUtils.updateGroupNotice(context, groupId, content, handler);
    }
}
