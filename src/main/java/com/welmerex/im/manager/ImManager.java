/*
 * The single entry point for instant-messaging operations, which forwards each call to one of two
 * ImService backends. initService sets useAltBackend when ContactConfig.searchType is "3", records
 * that type in preferences, and connects. getService resolves the backend on every call:
 * GroupStoreHolder when the flag is set, otherwise ImServiceLocator. Calls made before initService
 * reach the ImServiceLocator backend because the flag starts false. updateMessageStatus and
 * revokeMessage skip empty accounts, and revokeMessage consults ChatMessageHelper.getSessionType
 * before forwarding.
 */
package com.welmerex.im.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.im.database.ImDbHelper;
import com.welmerex.im.group.GroupStoreHolder;
import com.welmerex.im.group.SendCallback;
import com.welmerex.im.group2.GroupListCallback;
import com.welmerex.im.group2.GroupResultCallback;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.im.message.ChatMessageHelper;
import com.welmerex.im.service.ImServiceLocator;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.watchdog.service.PreferenceHelper;
import com.gzcentaline.mcoaark.R;

import java.io.File;

public class ImManager {
    /**
     * getInstance checks for null without a lock, and createInstance checks again under the class
     * lock before constructing.
     */
    private static ImManager instance = null;
    /**
     * Overwritten with the freshly resolved backend on every getService call.
     */
    private static ImService service = null;
    /**
     * initService sets this to true when ContactConfig.searchType equals "3", and to false
     * otherwise.
     */
    public static boolean useAltBackend = false;
    /**
     * Preference key for the search type applied by the last initService run. A missing value
     * reads as "2".
     */
    private static String imTypeKey = "im_type";
    public static boolean debugMode = false;

    private ImManager() {
    }

    public static ImManager getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new ImManager();
        }
    }

    public void updateGroupName(Context context, String groupId, String newName, String groupNotice, Handler handler) {
        getService().updateGroupName(context, groupId, newName, groupNotice, handler);
    }

    public void getAllGroups(Handler handler, String paramString) {
        getService().getAllGroups(handler, paramString);
    }

    public void deleteGroup(String groupId, Handler handler) {
        getService().deleteGroup(groupId, handler);
    }

    public void loadGroupMembers(String groupId, Handler handler, String paramString2) {
        getService().loadGroupMembers(groupId, handler, paramString2);
    }

    public void updateMessageStatus(String accountInfo, String messageId) {
        // Accounts that are null or empty, per TextUtils.isEmpty, are dropped without reaching the
        // backend.
        if (!TextUtils.isEmpty(accountInfo)) {
            getService().updateMessageStatus(accountInfo, messageId);
        }
    }

    /**
     * Handler-based overload. The five-argument createGroup reports its result through a
     * GroupResultCallback instead.
     */
    public void createGroup(String groupName, String accountInfo, int type, int total, boolean isGroup, int index, String[] memberAccounts, Handler handler, String[] urlArray) {
        getService().createGroup(groupName, accountInfo, type, total, isGroup, index, memberAccounts, handler, urlArray);
    }

    public void sendTextTo(String channelCode, String accountInfo, int type, String content) {
        getService().sendTextTo(channelCode, accountInfo, type, content);
    }

    /**
     * Both handlers are forwarded unchanged; the interface names them callerHandler and
     * errorHandler.
     */
    public void inviteJoinGroup(String groupId, String client, int index, String[] memberAccounts, Handler handler, Handler mediaHandler) {
        getService().inviteJoinGroup(groupId, client, index, memberAccounts, handler, mediaHandler);
    }

    public void deleteGroupMember(String groupId, String account, Handler handler) {
        getService().deleteGroupMember(groupId, account, handler);
    }

    public void sendFile(String channelCode, String client, String content) {
        getService().sendFile(channelCode, client, content);
    }

    public void sendText(String channelCode, String contentCode, String accountInfo, String replyContent) {
        getService().sendText(channelCode, contentCode, accountInfo, replyContent);
    }

    public void createGroup(String groupName, String accountInfo, String replyContent, String[] memberAccounts, GroupResultCallback callback) {
        getService().createGroup(groupName, accountInfo, replyContent, memberAccounts, callback);
    }

    public void sendImage(String channelCode, String fileData, String contentCode, boolean flag) {
        getService().sendImage(channelCode, fileData, contentCode, flag);
    }

    public void sendByHtml5(String channelCode, String contentCode, SendCallback callback) {
        // Fills the backend's generic call with ContactConfig.lastModified as the first argument
        // and the fixed tag "sendbyhtml5" as the fourth.
        getService().sendWithCallback(ContactConfig.lastModified, channelCode, contentCode, "sendbyhtml5", callback);
    }

    public void setMessageOption(String groupId, int type, Handler handler) {
        getService().setMessageOption(groupId, type, handler);
    }

    public void sendMessage(YuntxBaseMsg message) {
        getService().sendMessage(message);
    }

    public void queryOwnGroups( GroupListCallback callback) {
        getService().queryOwnGroups(callback);
    }

    public void deleteMessages(long[] messageIds) {
        getService().deleteMessages(messageIds);
    }

    public void updateGroupNotice(Context context, String groupId, String param2, String param3, Handler handler) {
        getService().updateGroupNotice(context, groupId, param2, param3, handler);
    }

    public void quitGroup(String groupId, Handler handler) {
        getService().quitGroup(groupId, handler);
    }

    public void revokeMessage(String client, String fileData) {
        // An empty client skips everything. Otherwise getSessionType(fileData) chooses:
        // RESULT_PENDING forwards the revoke, RESULT_GREATER and RESULT_OTHER each show their own
        // short toast, and any other value does nothing. getSessionType runs again for each branch
        // it tests.
        if (!TextUtils.isEmpty(client)) {

            if (ChatMessageHelper.getSessionType(fileData) == ChatMessageHelper.RESULT_PENDING) {
                getService().revokeMessage(client, fileData);
            } else if (ChatMessageHelper.getSessionType(fileData) == ChatMessageHelper.RESULT_GREATER) {
                Toast.makeText(Global.getInstance().getContext(), R.string.im_revoke_time_out, Toast.LENGTH_SHORT).show();
            } else if (ChatMessageHelper.getSessionType(fileData) == ChatMessageHelper.RESULT_OTHER) {
                Toast.makeText(Global.getInstance().getContext(), R.string.im_revoke_invalid, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void markChannelRead(String channelCode, String client, String contentCode, String status) {
        getService().markChannelRead(channelCode, client, contentCode, status);
    }

    /**
     * This is the only place here that sets useAltBackend, so calls that must reach the alternate
     * backend have to follow it.
     */
    public void initService() {

        if ("3".equals(ContactConfig.searchType)) {
            useAltBackend = true;
        } else {
            useAltBackend = false;
        }

        PreferenceHelper pre = PreferenceHelper.getInstance(Global.getInstance().getContext());
        // The stored type is read before it is overwritten below, so the comparison sees the
        // previous run's value.
        String currentType = pre.getString(imTypeKey, "2");
        if (currentType.equals(ContactConfig.searchType)) {

        } else {
            String dbFile = ImDbHelper.getEncryptedAccountDbName();
            String dbDir = AppConstant.getFileRootPath(Global.getInstance().getContext()) + "data/db";
            File db = new File(dbDir + "/" + dbFile);
            if (db.exists()) {
            }
        }
        // Saving after the comparison means the next initService compares against this run's type.
        // connect then reaches the backend chosen above.
        pre.putString(imTypeKey, ContactConfig.searchType);
        getService().connect();
    }

    public void sendVideo(String channelCode, String client, String contentCode, String channel) {
        getService().sendVideo(channelCode, client, contentCode, channel);
    }

    /**
     * disconnect, logout and the other calls go to the backend resolved at call time. If
     * useAltBackend changed after connect, that can be a different service from the one connect
     * used.
     */
    public void disconnect() {
        getService().disconnect();
    }

    public void removeChannel(String sessionCode, String account, String channelList, String switchState) {
        getService().removeChannel(sessionCode, account, channelList, switchState);
    }

    public void clearCache() {
        getService().clearCache();
    }

    public void logout() {
        getService().logout();
    }

    /**
     * Resolving on every call lets a change to useAltBackend take effect on the next forwarded
     * call without rebuilding ImManager.
     */
    public ImService getService() {
        service = (useAltBackend ? GroupStoreHolder.getInstance()
                : ImServiceLocator.getInstance())
                .getService();
        return service;
    }
}
