/*
 * Keeps an in-memory copy of group records, keyed by group id, and mirrors changes into the
 * t_group table. loadAll fills the map from the database. syncAll asks the server for id and
 * update-time pairs, and GroupListCallback feeds them into syncGroupIds. That method deletes
 * groups the server no longer lists and requests new or changed ones through fetchGroupFromServer.
 * GroupInfoCallback then either stores the fetched record through updateGroupInfo and saveGroup or
 * calls removeGroup, and each store or removal notifies listeners through service.notifier. The
 * two rename methods touch only the cached object.
 */
package com.welmerex.rtc.service.store.impl;

import android.util.Log;

import com.welmerex.common.components.db.TableRow;
import com.welmerex.imcomm.MessageInfo;
import com.welmerex.e.transfer.FileUtils;
import com.welmerex.rtc.service.store.model.Conversation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 群组的缓存解析和内存缓存
 */
public class GroupCache {
    /**
     * Maps a Long group id to a Conversation. After loadAll, iteration runs newest upd_time first;
     * a new id is appended at the end, and re-putting an existing id keeps its position.
     */
    LinkedHashMap groups = new LinkedHashMap(1024);
    IMStoreServiceImpl service;

    GroupCache(IMStoreServiceImpl service){
        this.service = service;
    }

    /**
     * Example: cached ids {1, 2}, server ids {2, 3} with times {t2, t3}. Group 1 is deleted and
     * announced, 2 is refetched only if t2 differs from its cached updateTime, and 3 is fetched
     * because it is not cached.
     */
    void syncGroupIds(long[] groupIds, long[] updTimes){
        HashMap groupIdSet = new HashMap(128);
        for (long id : groupIds){
            groupIdSet.put(Long.valueOf(id), Long.valueOf(id));
        }
        // Ids to drop are gathered first, because removing from this.groups while iterating its
        // values view would throw ConcurrentModificationException.
        List groupLists = new ArrayList();
        Collection groups = this.groups.values();
        Iterator iterator = groups.iterator();
        while (iterator.hasNext()){
            Conversation dialog = (Conversation) iterator.next();
            if (!groupIdSet.containsKey(Long.valueOf(dialog.id))){
                groupLists.add(dialog.id);
            }
        }
        // All deletions share one transaction. The map and the listeners are updated inside the
        // loop, before endTransaction.
        if (!groupLists.isEmpty()){
            service.database.beginTransaction();
            for (Object id : groupLists){
            	long groupId = ((Long)id).longValue();
                service.database.executeUpdate("DELETE FROM t_group WHERE groupid=?", new Object[]{Long.valueOf(groupId)});
                this.groups.remove(Long.valueOf(groupId));
                service.notifier.notifyGroupChanged(groupId);
            }
            service.database.endTransaction();
        }
        groupLists.clear();
        // Fetching runs only when ids and times pair up one to one. With mismatched lengths,
        // unlisted groups are still removed but nothing is fetched.
        if (groupIds.length == updTimes.length){
            for (int i = 0; i < groupIds.length; i++){
                long groupId = groupIds[i];
                Conversation dialog = (Conversation) this.groups.get(Long.valueOf(groupId));
                if (dialog == null){
                    fetchGroupFromServer(groupId);
                }
                else if (updTimes[i] != dialog.updateTime){
                    fetchGroupFromServer(groupId);
                }
            }
        }
    }

    public Conversation getGroup(long groupId){
        return (Conversation) this.groups.get(Long.valueOf(groupId));
    }

    /**
     * Replaces the whole cache from t_group. The creatorid column goes into the type field,
     * matching what saveGroup writes back.
     */
    public void loadAll(){
        List rows = service.database.query("SELECT groupid,creatorid,groupname,member_ids,member_status," +
                        "upd_time FROM t_group ORDER BY upd_time DESC",
                new Object[0]);
        // The map is cleared only after the query returns, so a throwing query leaves the old
        // cache in place.
        this.groups.clear();
        Iterator rows_iterator = rows.iterator();
        while (rows_iterator.hasNext()){
            TableRow row =  (TableRow)rows_iterator.next();
            Conversation dialog = new Conversation();
            dialog.id = row.getLong("groupid");
            dialog.type = row.getInt("creatorid");
            dialog.name = row.getString("groupname");
            dialog.members = FileUtils.splitToIntList(row.getString("member_ids"));
            dialog.extras = FileUtils.splitToIntList(row.getString("member_status"));
            dialog.updateTime = row.getInt("upd_time");
            this.groups.put(Long.valueOf(dialog.id), dialog);
        }
    }

    /**
     * Sets this user's entry in the cached status list; nothing is written to the database here.
     * If extras and members differ in length, extras is first rebuilt from a zero-filled array of
     * the member count. Example: members [7, 9], myImno 9 and status 2 give extras [0, 2].
     */
    void updateMemberStatus(long groupId, int status){
        Conversation dialog = (Conversation)this.groups.get(Long.valueOf(groupId));
        if (dialog != null){
            if (dialog.extras.size() != dialog.members.size()){
                dialog.extras = FileUtils.toIntList(new int[dialog.members.size()]);
            }
            int i = Math.min(dialog.extras.size(), dialog.members.size());
            for (int j = 0; j < i; j++){
                if (((Integer)dialog.members.get(j)).intValue() == service.myImno){
                    dialog.extras.set(j, status);
                }
            }
        }
    }

    public void setGroupName(long groupId, String groupName){
        Conversation group = getGroup(groupId);
        if (group != null){
            group.name = groupName;
        }
    }

    /**
     * Maps the server's MessageInfo onto a Conversation field by field. msgId is the group id,
     * count goes into type, content is the name, receivers are the members, groups are the member
     * statuses and type is the update time.
     */
    void updateGroupInfo(MessageInfo info){
        Conversation dialog = new Conversation();
        dialog.id = info.msgId;
        dialog.type = info.count;
        dialog.name = info.content;
        dialog.members = FileUtils.toIntList(info.receivers);
        dialog.extras = FileUtils.toIntList(info.groups);
        dialog.updateTime = info.type;
        Conversation fetchDialog = getGroup(dialog.id);
        // Stores and notifies only when Conversation.equals reports a difference from the cached
        // record. When nothing is cached, null is passed as the argument.
        if (!dialog.equals(fetchDialog)){
            saveGroup(dialog);
            service.notifier.notifyGroupChanged(info.msgId);
        }
    }

    /**
     * Puts the group into the map first, then replaces its row by a delete followed by an insert
     * with the same id, and last_msgtext is always written empty. No transaction is opened here,
     * so a caller that needs both statements applied together must open one.
     */
    void saveGroup(Conversation dialog){
        this.groups.put(Long.valueOf(dialog.id), dialog);
        String memberIds = FileUtils.joinWithComma(dialog.members);
        String memberStatus = FileUtils.joinWithComma(dialog.extras);
        service.database.executeUpdate("DELETE FROM t_group WHERE groupid=?", new Object[]{Long.valueOf(dialog.id)});
        service.database.executeUpdate("INSERT INTO t_group(groupid,creatorid,groupname,member_ids,member_status,last_msgtext,upd_time)" +
                        "VALUES(?,?,?,?,?,?,?);",
                new Object[]{Long.valueOf(dialog.id),
                Integer.valueOf(dialog.type),
                dialog.name,
                memberIds,
                memberStatus,
                "",
                Integer.valueOf(dialog.updateTime)
        });
    }

    /**
     * Returns null for an id that is not cached.
     */
    public String getGroupName(long groupId){
        Conversation group = (Conversation)this.groups.get(Long.valueOf(groupId));
        return group == null ? null : group.name;
    }

    /**
     * Starts an asynchronous full sync. The reply reaches syncGroupIds only on code 200.
     */
    void syncAll(){
        service.connection.fetchIdPairs(new GroupListCallback(this));
    }

    /**
     * Same effect as setGroupName: only the cached name changes, and an id that is not cached is
     * ignored.
     */
    public void renameGroup(long groupId, String groupName){
        Conversation group = getGroup(groupId);
        if (group != null){
            group.name = groupName;
        }
    }

    /**
     * GroupInfoCallback stores the reply on code 200 or drops the group on code 5007. Any other
     * code leaves the cache unchanged.
     */
    void fetchGroupFromServer(long groupId){
        Log.d("GroupManager", "getGroupInfoFromServerOrlo " + groupId);
        service.connection.fetchInfo(groupId, new GroupInfoCallback(this, groupId));
    }

    /**
     * The row is deleted before the cache entry is dropped and listeners are notified, so by the
     * time they hear of it the group is gone from both.
     */
    void removeGroup(long groupId){
        service.database.executeUpdate("DELETE FROM t_group WHERE groupid=?", new Object[]{Long.valueOf(groupId)});
        this.groups.remove(Long.valueOf(groupId));
        service.notifier.notifyGroupChanged(groupId);
    }
}
