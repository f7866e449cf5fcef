/*
 * Contract for an instant-messaging backend. ImManager gets an implementation from
 * GroupStoreHolder or ImServiceLocator and forwards its public operations to it one to one. Every
 * method returns void, so any result is reported through the Handler or callback argument where
 * one is given.
 */
package com.welmerex.im.manager;

import android.content.Context;
import android.os.Handler;

import com.welmerex.im.group.SendCallback;
import com.welmerex.im.group2.GroupListCallback;
import com.welmerex.im.group2.GroupResultCallback;
import com.welmerex.im.iminfo.YuntxBaseMsg;

public interface ImService {
    void setMessageOption(String groupId, int paramInt, Handler handler);

    void sendMessage(YuntxBaseMsg message);

    void loadGroupMembers(String groupId, Handler handler, String paramString2);

    void deleteGroup(String groupId, Handler handler);

    void updateGroupName(Context context, String groupId, String paramString2, String paramString3, Handler handler);

    void updateGroupNotice(Context context, String groupId, String paramString2, String paramString3, Handler handler);

    void deleteMessages(long[] messageIds);
    
    void quitGroup(String groupId, Handler handler);

    void sendText(String paramString1, String paramString2, String paramString3, String paramString4);

    void sendTextTo(String paramString1, String paramString2, int paramInt, String paramString3);

    void sendFile(String paramString1, String paramString2, String paramString3);

    void deleteGroupMember(String groupId, String account, Handler handler);

    /**
     * ImManager.initService calls this last, after the backend flag and the stored type are
     * updated.
     */
    void connect();

    /**
     * ImManager passes its client and index arguments here as iconUrl and scope.
     */
    void inviteJoinGroup(String groupId, String iconUrl, int scope, String[] memberAccounts, Handler callerHandler, Handler errorHandler);

    void logout();

    void markChannelRead(String paramString1, String paramString2, String paramString3, String paramString4);

    void queryOwnGroups(GroupListCallback callback);

    void getAllGroups(Handler handler, String paramString);

    void removeChannel(String paramString1, String paramString2, String paramString3, String paramString4);

    void disconnect();

    void sendVideo(String paramString1, String paramString2, String paramString3, String paramString4);

    /**
     * Callback overload: ImManager passes groupName, accountInfo, replyContent, memberAccounts and
     * callback in that order.
     */
    void createGroup(String groupName, String declare, String owner, String[] memberAccounts, GroupResultCallback callback);

    /**
     * ImManager passes these as groupName, accountInfo, type, total, isGroup, index, memberAccounts,
     * handler and urlArray.
     */
    void createGroup(String groupName, String declare, int paramInt1, int paramInt2, boolean paramBoolean, int paramInt3, String[] memberAccounts, Handler handler, String[] paramArrayOfString2);

    /**
     * ImManager calls this only for a non-empty account whose message getSessionType reports as
     * RESULT_PENDING.
     */
    void revokeMessage(String paramString1, String paramString2);

    void updateMessageStatus(String paramString1, String paramString2);

    void sendImage(String paramString1, String paramString2, String paramString3, boolean paramBoolean);

    /**
     * ImManager.sendByHtml5 fills this with ContactConfig.lastModified, the channel and content
     * codes, the tag "sendbyhtml5", and its callback.
     */
    void sendWithCallback(String paramString1, String paramString2, String paramString3, String paramString4, SendCallback callback);

    void clearCache();
}
