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
    void loadMessages(String paramString1, int paramInt, Handler paramHandler);

    void sendMessage(YuntxBaseMsg paramYuntxBaseMsg);

    void loadMessagesSince(String paramString1, Handler paramHandler, String paramString2);

    void loadHistory(String paramString1, Handler paramHandler);

    void sendChannelMessage(Context paramContext, String paramString1, String paramString2, String paramString3, Handler paramHandler);

    void sendOfflineMessage(Context paramContext, String paramString1, String paramString2, String paramString3, Handler paramHandler);

    void deleteMessages(long[] paramArrayOfLong);
    
    void loadUnread(String paramString, Handler paramHandler);

    void sendReply(String paramString1, String paramString2, String paramString3, String paramString4);

    void sendTextTo(String paramString1, String paramString2, int paramInt, String paramString3);

    void saveDraft(String paramString1, String paramString2, String paramString3);

    void fetchDetail(String paramString1, String paramString2, Handler paramHandler);

    /**
     * ImManager.initService calls this last, after the backend flag and stored type have been
     * updated.
     */
    void connect();

    void sendAttachments(String paramString1, String paramString2, int paramInt, String[] paramArrayOfString1, Handler paramHandler1, Handler paramHandler2);

    void logout();

    void markChannelRead(String paramString1, String paramString2, String paramString3, String paramString4);

    void registerListener(GroupListCallback paramGroupListCallback);

    void queryChannels(Handler paramHandler, String paramString);

    void removeChannel(String paramString1, String paramString2, String paramString3, String paramString4);

    void disconnect();

    void updateChannel(String paramString1, String paramString2, String paramString3, String paramString4);

    void uploadAttachments(String paramString1, String paramString2, String paramString3, String[] paramArrayOfString, GroupResultCallback paramGroupResultCallback);

    /**
     * ImManager passes these as channelCode, accountInfo, type, total, isGroup, index, fileList,
     * handler and urlArray.
     */
    void sendMultiMessage(String paramString1, String paramString2, int paramInt1, int paramInt2, boolean paramBoolean, int paramInt3, String[] paramArrayOfString1, Handler paramHandler, String[] paramArrayOfString2);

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
