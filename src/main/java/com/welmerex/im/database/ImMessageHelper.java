/*
 * Static helpers that send message-store work to ImDataManager and keep each session's notice row
 * in step with its messages. Deleting a message by ID is always followed by loadMessage:
 * saveOnline handles group IDs and saveOffline handles the rest. loadMessage rewrites the session
 * notice from the newest remaining message, or deletes the notice when none is left. Other helpers
 * clear unread counts, wipe all stored notices and messages, and prune messages and im_files files
 * older than a given number of days.
 */
package com.welmerex.im.database;

import android.content.Context;
import android.os.Handler;

import com.welmerex.im.connect.ImConnectManager;
import com.welmerex.im.iminfo.SessionInfo;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.model.Global;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.ImUtils;

import java.io.File;
import java.util.Calendar;

public class ImMessageHelper {
    public static long sendMessage(Context context, String username, String target, int textColor, Handler listener) {
        long result = 0;
        // ImMessageUtils.isGroupId decides the branch. The result is whatever the chosen
        // ImDataManager delete call returns.
        if (ImMessageUtils.isGroupId(username)) {
            result = saveOnline(context, username, target, textColor, listener);
        } else {
            result = saveOffline(context, username, target, textColor, listener);
        }
        return result;
    }

    /**
     * 取会话最新一条消息，有则据此更新，否则按会话ID处理
     */
    public static void loadMessage(Context context, String sessionId, boolean isGroup, int type, Handler handler) {
        new YuntxBaseMsg();
        // Group and person sessions are read from separate stores. In both branches, type and
        // handler pass unchanged to the notice update or delete.
        if (isGroup) {
            YuntxBaseMsg latestMsg = ImDataManager.getInstance(context).getLatestGroupMsg(sessionId);
            if (latestMsg != null) {
                ImDataManager.getInstance(context).saveOrUpdateNotice(ImMessageUtils.toDbMessage(latestMsg, isGroup), isGroup, type, handler);
            } else {
                ImDataManager.getInstance(context).deleteNotice(sessionId, isGroup, type, handler);
            }
        } else {
            ImDataManager.getInstance(context).getLatestPersonMsg(sessionId);
            YuntxBaseMsg latestMsg = ImDataManager.getInstance(context).getLatestPersonMsg(sessionId);
            if (latestMsg != null) {
                ImDataManager.getInstance(context).saveOrUpdateNotice(ImMessageUtils.toDbMessage(latestMsg, isGroup), isGroup, type, handler);
            } else {
                ImDataManager.getInstance(context).deleteNotice(sessionId, isGroup, type, handler);
            }
        }
    }

    public static void syncMessages(Context context, String sessionId, int type, Handler handler) {
        // Delegates to clearUnreadCount for this session, using the given type and handler.
        ImDataManager.getInstance(context).clearUnreadCount(sessionId, type, handler);
    }

    public static YuntxBaseMsg findMessage(Context result, boolean isGroup, String result2) {
        YuntxBaseMsg yuntxbasemsg;

        // The message ID in result2 is looked up in the group store or the person store, depending
        // on isGroup.
        if (isGroup) {
            yuntxbasemsg = ImDataManager.getInstance(result).getGroupMsgByMessageId(result2);
        } else {
            yuntxbasemsg = ImDataManager.getInstance(result).getPersonMsgByMessageId(result2);
        }

        return yuntxbasemsg;
    }

    public static long saveMessage(Context context, SessionInfo sessionInfo, int groupResult, Handler listener) {
        // Returns whatever deleteNoticeRows returns for this session and groupResult.
        return ImDataManager.getInstance(context).deleteNoticeRows(sessionInfo, groupResult, listener);
    }

    /**
     * Walks the tree recursively and deletes every regular file whose lastModified is at or before
     * recentDateS, in epoch milliseconds. It deletes only files, never a folder, and does nothing
     * for a path that does not exist.
     */
    public static void deleteFilesBefore(File targetFile, Long recentDateS) {
        if (targetFile.exists()) {
            if (targetFile.isFile()) {
                long fileDate = targetFile.lastModified();
                if (fileDate <= recentDateS) {
                    targetFile.delete();
                }
            } else {
                File[] fileList = targetFile.listFiles();

                for (int i = 0; i < fileList.length; i++) {
                    deleteFilesBefore(fileList[i], recentDateS);
                }
            }
        }
    }

    private static void cleanExpiredFiles(Long recentDateS) {

        // Only the im_files subfolder named after the logged-in account is scanned, so other
        // accounts' files are kept.
        String account = Global.getInstance().getPersonInfo().getAccount();

        String ilDir = AppUtils.getDirectoryPath("im_files");

        ilDir = ilDir + "/" + account + "/";

        deleteFilesBefore(new File(ilDir), recentDateS);
    }

    public static void refreshAllMessages(int status, Handler listener) {
        // Notices, person messages and group messages are deleted in that order, with the same
        // status and listener. deleteGroupDir is then called with an empty name.
        ImDataManager.getInstance(Global.getInstance().getContext()).deleteAllNotices(status, listener);
        ImDataManager.getInstance(Global.getInstance().getContext()).deleteAllPersonMsgs(status, listener);
        ImDataManager.getInstance(Global.getInstance().getContext()).deleteAllGroupMsgs(status, listener);
        ImUtils.deleteGroupDir("");
    }

    public static void loadRecentMessages(int code, Handler listener, String path) {

        // path holds a day count as text, and "-1" turns pruning off. Any other non-numeric value
        // makes Integer.parseInt throw NumberFormatException.
        if (!"-1".equals(path)) {
            int displayDays = Integer.parseInt(path);

            Calendar calendar = Calendar.getInstance();

            // Truncating to local midnight makes the window count whole calendar days rather than
            // 24-hour spans back from now.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            // For example, path "3" gives midnight today minus 2 days, so files modified at or
            // before midnight two days ago are deleted. With "1" the cutoff is today's midnight.
            // 24L forces long arithmetic so large counts do not overflow int.
            Long recentDateS = calendar.getTimeInMillis()
                    - (displayDays - 1) * 24L * 60 * 60 * 1000;
            cleanExpiredFiles(recentDateS);
            ImDataManager.getInstance(Global.getInstance().getContext())
                    .deleteMessagesBefore(code, listener, recentDateS + "");
        }

    }

    /**
     * Deletes the person message identified by target, then refreshes the notice for session
     * username. textColor is passed on as the notice type.
     */
    public static long saveOffline(Context context, String username, String target, int textColor, Handler listener) {
        long result = 0;
        result = ImDataManager.getInstance(context).deletePersonMsgByMessageId(target, textColor, listener);
        loadMessage(context, username, false, textColor, listener);
        return result;
    }

    public static void syncIfEnabled(Context context, String sessionId, int id, Handler handler) {
        // Does nothing unless ImConnectManager.loggedIn is true. It then deletes the person
        // session's notice, using id as the type.
        if (ImConnectManager.loggedIn) {
            ImDataManager.getInstance(context).deleteNotice(sessionId, false, id, handler);
        }
    }

    /**
     * Group counterpart of saveOffline: it deletes the group message by target, then rebuilds or
     * removes the group session's notice.
     */
    public static long saveOnline(Context context, String username, String target, int textColor, Handler listener) {
        long result = 0;
        result = ImDataManager.getInstance(context).deleteGroupMsgByMessageId(target, textColor, listener);
        loadMessage(context, username, true, textColor, listener);
        return result;
    }
}
