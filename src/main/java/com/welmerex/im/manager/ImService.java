package com.welmerex.im.manager;

import android.content.Context;
import android.os.Handler;

import com.welmerex.im.group.SendCallback;
import com.welmerex.im.group2.GroupListCallback;
import com.welmerex.im.group2.GroupResultCallback;
import com.welmerex.im.iminfo.YuntxBaseMsg;

/**
 * IM operations. ImManager forwards each call unchanged to whichever implementation getService
 * returns at that moment.
 */
public interface ImService {
    void setMessageOption(String paramString1, int paramInt, Handler paramHandler);

    void sendMessage(YuntxBaseMsg paramYuntxBaseMsg);

    void loadGroupMembers(String paramString1, Handler paramHandler, String paramString2);

    void deleteGroup(String paramString1, Handler paramHandler);

    void updateGroupName(Context paramContext, String paramString1, String paramString2, String paramString3, Handler paramHandler);

    void updateGroupNotice(Context paramContext, String paramString1, String paramString2, String paramString3, Handler paramHandler);

    void deleteMessages(long[] paramArrayOfLong);
    
    void quitGroup(String paramString, Handler paramHandler);

    void sendReply(String paramString1, String paramString2, String paramString3, String paramString4);

    void sendTextTo(String paramString1, String paramString2, int paramInt, String paramString3);

    void saveDraft(String paramString1, String paramString2, String paramString3);

    void deleteGroupMember(String paramString1, String paramString2, Handler paramHandler);

    /**
     * ImManager.initService calls this last, after the backend flag and stored type have been
     * updated.
     */
    void connect();

    void inviteJoinGroup(String paramString1, String paramString2, int paramInt, String[] paramArrayOfString1, Handler paramHandler1, Handler paramHandler2);

    void logout();

    void markChannelRead(String paramString1, String paramString2, String paramString3, String paramString4);

    void queryOwnGroups(GroupListCallback paramGroupListCallback);

    void getAllGroups(Handler paramHandler, String paramString);

    void removeChannel(String paramString1, String paramString2, String paramString3, String paramString4);

    void disconnect();

    void updateChannel(String paramString1, String paramString2, String paramString3, String paramString4);

    void createGroup(String paramString1, String paramString2, String paramString3, String[] paramArrayOfString, GroupResultCallback paramGroupResultCallback);

    /**
     * ImManager passes these as channelCode, accountInfo, type, total, isGroup, index, fileList,
     * handler and urlArray.
     */
    void createGroup(String paramString1, String paramString2, int paramInt1, int paramInt2, boolean paramBoolean, int paramInt3, String[] paramArrayOfString1, Handler paramHandler, String[] paramArrayOfString2);

    /**
     * ImManager only forwards this when the client string is non-empty and the session type is
     * RESULT_PENDING.
     */
    void revokeMessage(String paramString1, String paramString2);

    /**
     * ImManager skips this call when the account string is null or empty.
     */
    void updateMessageStatus(String paramString1, String paramString2);

    void setCommentFlag(String paramString1, String paramString2, String paramString3, boolean paramBoolean);

    /**
     * ImManager.sendByHtml5 passes ContactConfig.lastModified first and the fixed action
     * "sendbyhtml5" fourth.
     */
    void sendWithCallback(String paramString1, String paramString2, String paramString3, String paramString4, SendCallback paramSendCallback);

    void clearCache();
}
