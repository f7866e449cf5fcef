/*
 * Static helpers that apply group changes to ImDataManager's store; most make one call, pass the
 * caller's request code and handler through, and return the store's result. syncGroupsWithSdk and
 * removeGroupsExcept walk every stored session and treat group sessions whose ids are absent from
 * the given list as stale, deleting their session rows and group directory. dismissGroup removes
 * one group's rows from several tables and its directory, then broadcasts the change. Session-name
 * fixes are handed to the shared NoticeHandler, not the caller's handler.
 */
package com.welmerex.im.group2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.iminfo.GroupInfo;
import com.welmerex.im.iminfo.GroupMemberInfo;
import com.welmerex.im.iminfo.SessionInfo;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.ImUtils;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Provide util methods for group
 */
public class GroupUtils {

    /**
     * Deletes all stored groups.
     */
    public static long syncGroupList(Context context, int callback, Handler handler){
        return ImDataManager.getInstance(context).deleteAllGroups(callback, handler);
    }

    public static long saveGroupInfo(Context context, GroupInfo groupInfo, int callback, Handler handler){
        return ImDataManager.getInstance(context).saveGroup(groupInfo, callback, handler);
    }

    public static long saveSdkGroup(Context context, ECGroup group, int callback, Handler handler){
        // The stored GroupInfo is the one GroupInfo.fromECGroup builds from the SDK group.
        new GroupInfo();
        return saveGroupInfo(context, GroupInfo.fromECGroup(group), callback, handler);
    }

    public static long saveGroupMember(Context context, ECGroupMember member, String groupId, int callback, Handler handler){
        // Stored through replaceGroupUser, with the member tied to groupId by
        // GroupMemberInfo.fromGroupMember.
        return ImDataManager.getInstance(context).replaceGroupUser(GroupMemberInfo.fromGroupMember(member, groupId), callback, handler);
    }


    public static long saveMemberAccount(Context context, String groupId, String account, int callback, Handler handler){
        return ImDataManager.getInstance(context).replaceGroupUser(GroupMemberInfo.ofAccountAndGroup(groupId, account), callback, handler);
    }

    /**
     * Removes stored group sessions that are not in the given group list and
     * fills in missing session names from it.
     */
    public static void syncGroupsWithSdk(Context context, List groups, int callback, Handler handler){
        // Sessions that ImMessageUtils.isGroupId does not accept are left alone. A null groups
        // list removes every group session; e.g. stored groups g1 and g2 against a list holding g1
        // keep g1 and drop g2.
        List notices = ImDataManager.getInstance(context).getAllNotices();
        if(notices != null){
            for(SessionInfo session : (List<SessionInfo>)notices) {
                if(ImMessageUtils.isGroupId(session.getSessionId())) {
                    boolean remove = true;
                    if(groups != null) {
                        for(ECGroup group : (List<ECGroup>)groups) {
                            if(session.getSessionId().equals(group.getGroupId())) {
                                remove = false;
                                // Only an empty stored name is filled from the SDK group; a
                                // non-empty one is kept even when the SDK name differs.
                                if(StringUtils.isEmpty(session.getSessionName())) {
                                    session.setSessionName(group.getName());
                                    // Saved with request code 1 to GroupUtils.handler, whose case
                                    // 1 broadcasts com.fh.im.notice, instead of the caller's
                                    // handler.
                                    ImDataManager.getInstance(ImMessageUtils.context).saveOrUpdateNotice(session, true, 1, GroupUtils.handler);
                                }
                            }
                        }
                    }

                    if(remove) {
                        // A fresh SessionInfo carrying only isGroup 1 and the session id is passed
                        // to deleteNoticeRows, and the group's directory is deleted too.
                        SessionInfo stale = new SessionInfo();
                        stale.setIsGroup(1);
                        stale.setSessionId(session.getSessionId());
                        ImDataManager.getInstance(context).deleteNoticeRows(stale, callback, handler);
                        ImUtils.deleteGroupDir(session.getSessionId());
                    }
                }
            }
        }
    }

    /**
     * Removes stored group sessions whose id is not in the given list.
     */
    public static void removeGroupsExcept(Context context, String[] groupIds, int callback, Handler handler){
        // Same walk as syncGroupsWithSdk, but it matches plain ids, stops at the first match and
        // never renames; a null array removes every group session.
        List notices = ImDataManager.getInstance(context).getAllNotices();
        if(notices != null){
            for(SessionInfo session : (List<SessionInfo>)notices) {
                if(ImMessageUtils.isGroupId(session.getSessionId())) {
                    boolean remove = true;
                    if(groupIds != null) {
                        for(String groupId : groupIds) {
                            if(session.getSessionId().equals(groupId)) {
                                remove = false;
                                break;
                            }
                        }
                    }

                    if(remove) {
                        SessionInfo stale = new SessionInfo();
                        stale.setIsGroup(1);
                        stale.setSessionId(session.getSessionId());
                        ImDataManager.getInstance(context).deleteNoticeRows(stale, callback, handler);
                        ImUtils.deleteGroupDir(session.getSessionId());
                    }
                }
            }
        }
    }

    public static long removeGroupMember(Context context, String groupId, String account, int callback, Handler handler){
        // Writes a GroupMemberInfo.ofGroupAndAccount record through replaceGroupUser and returns
        // its result.
        return ImDataManager.getInstance(context).replaceGroupUser(GroupMemberInfo.ofGroupAndAccount(groupId, account), callback, handler);
    }

    public static long updateGroup(Context context, String groupId, String account, int callback, Handler handler){
        // Calls deleteGroupUser for the account in the group and returns its result.
        return ImDataManager.getInstance(context).deleteGroupUser(groupId, account, callback, handler);
    }

    public static long quitGroup(Context context, String groupId, String account, int callback, Handler handler){
        // Calls deleteGroupPuzzle with the same arguments and returns its result.
        return ImDataManager.getInstance(context).deleteGroupPuzzle(groupId, account, callback, handler);
    }

    /**
     * delete the group database info and the data files
     */
    public static void dismissGroup(Context context, String groupId, String dismissedGroupId, int callback, Handler handler){
        // A null or empty dismissedGroupId does nothing.
        if(!TextUtils.isEmpty(dismissedGroupId)) {
            // These four table deletions get no handler; the caller's handler goes only to the
            // session-row deletion below.
            ImDataManager.getInstance(context).deleteGroup(dismissedGroupId, callback, (Handler)null);
            ImDataManager.getInstance(context).deleteGroupMembers(dismissedGroupId, callback, (Handler)null);
            ImDataManager.getInstance(context).deleteGroupMsgs(dismissedGroupId, callback, (Handler)null);
            ImDataManager.getInstance(context).deleteGroupPuzzles(dismissedGroupId, callback, (Handler)null);
            SessionInfo session = new SessionInfo();
            session.setIsGroup(1);
            session.setSessionId(dismissedGroupId);
            ImDataManager.getInstance(context).deleteNoticeRows(session, callback, handler);
            ImUtils.deleteGroupDir(dismissedGroupId);
            // The im_groupdisdeldis broadcast carries the id under groupid and is followed by the
            // general notice broadcast.
            Intent intent = new Intent();
            intent.setAction("im_groupdisdeldis");
            intent.putExtra("groupid", dismissedGroupId);
            ImMessageUtils.context.sendBroadcast(intent);
            ImMessageUtils.sendImNoticeBroadcast(ImMessageUtils.context);
        }
    }

    /**
     * Shared NoticeHandler, built with the no-argument Handler constructor, so it binds to the
     * looper of the thread that initialises GroupUtils.
     */
    static Handler handler = new NoticeHandler();

}
