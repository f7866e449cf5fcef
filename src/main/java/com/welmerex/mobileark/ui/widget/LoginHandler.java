/*
 * Runs the contact login and synchronization sequence as a message-driven state machine. Each what
 * code reports how a login, check, group, member, privilege or database step ended, and the case
 * decides which request to make next. The handler keeps only a paging cursor of its own; the rest
 * of the state lives in fields of the shared ContactSyncManager (status codes, the three-slot
 * syncCounts stage flags, the initializing and syncPending flags, dataChanged, the callback
 * handlers) and in the singleton ContactManager's pendingList. A stage string of up to three
 * '0'/'1' characters fills syncCounts, and every dispatch point checks slot 0 (groups), then slot
 * 1 (members), then slot 2 (privileges), and otherwise falls through to resetDatabaseAsync or a
 * finishing step. Completion is reported by calling handleMessage directly on the manager's
 * callbackHandler (while initializing) or loginHandler (while a sync is pending), and each of
 * these is set to null after its single reply.
 */
package com.welmerex.mobileark.ui.widget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.welmerex.contact.ContactManager;
import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.database.BasicDatabase;
import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.sync.MemberHelper;
import com.welmerex.contact.util.PreferenceUtil;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.pushsdk.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Besides the paging cursor below, every decision reads and writes fields of the manager passed to
 * the constructor. The branches therefore depend on that manager's fields being set by earlier
 * steps, such as initializing, syncPending and syncCounts.
 */
class LoginHandler extends Handler {

    /**
     * Shared owner of the login status, stage counters, flags and reply handlers. Nearly every
     * case reads or mutates it.
     */
    final ContactSyncManager syncManager;

    /**
     * The no-argument Handler constructor binds this handler to the Looper of the thread that
     * constructs it, so that thread must already have a Looper when this runs.
     */
    LoginHandler(ContactSyncManager syncManager) {
        super();
        this.syncManager = syncManager;
    }

    // Pages requested one after another through syncMemberPage; pageIndex is 1-based.
    String memberPages[];
    /**
     * Only cases 1004 and 1008 change it, and only upward. They increment before reading, so with
     * pageIndex at 1 the first page requested there is memberPages[1], fetched through the index
     * expression -1 + pageIndex.
     */
    int pageIndex;

    {
        // Instance initializers run before the constructor body, so the cursor starts at page 1
        // with no page list for every new handler.
        pageIndex = 1;
        memberPages = null;
    }

    /**
     * Messages posted to this handler arrive on its Looper thread. The replies built here are not
     * posted: they are passed straight to another handler's handleMessage, so the receiver's code
     * runs inside this call before the case breaks or returns.
     */
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // Codes with no case are ignored, and no state changes.
            default:
                break;

            // Successful login. The code stores the session details and works out the database
            // path, then takes one of three branches. A dirty config goes straight to ready. An
            // existing database with arg2 2 or 21 reuses local data. Otherwise a database download
            // is requested or the stage flags are run.
            case 1000: {
                Log.d("login option data");
                // Clearing the retry counter gives a later 1001 failure its full two retries
                // again. Status 5 is provisional: the first two branches overwrite it with 2, and
                // the download and stage branches leave it at 5 for later messages to change.
                syncManager.pendingCount = 0;
                syncManager.loginStatus = 5;
                PreferenceUtil.putString(syncManager.context, "LastLogInTime",
                        "" + System.currentTimeMillis(), false);
                String previousUser = PreferenceUtil.getString(syncManager.context, "username", "", false);
                PreferenceUtil.setUserName(syncManager.username);
                // Server address and port are persisted together with the user, so the next start
                // reads back the pair used for this login.
                PreferenceUtil.putString(syncManager.context, ApiConfig.ipKey,
                        ApiConfig.serverIp, false);
                PreferenceUtil.putString(syncManager.context, ApiConfig.portKey,
                        ApiConfig.serverPort, false);
                PreferenceUtil.putString(syncManager.context, "username", syncManager.username, false);
                // The organization name falls back to ContactConfig.currentPath when no value has
                // been stored yet.
                syncManager.organizationName = PreferenceUtil.getString(syncManager.context,
                        "contact.organizationname", ContactConfig.currentPath, false);
                // The user directories are first keyed by the bare login name. The dirty and stage
                // branches below call initUserDirs again with account@ecid.
                ContactConfig.initUserDirs(syncManager.context, syncManager.username);
                // Sync versions are reset only when a previous name exists and differs from the
                // new one, ignoring case. An empty previous name (first login) resets nothing.
                // Going from "Alice" to "alice" resets nothing, while going from "alice" to "bob"
                // resets.
                if (StringValidator.allNotBlank(new String[] { previousUser })
                        && !previousUser.equalsIgnoreCase(syncManager.username)) {
                    ContactManager.getInstance(syncManager.context).resetSyncVersions();
                }
                MemberHelper.getInstance(syncManager.context);
                String dbDirectory;
                // A single trailing slash is ensured before the file name is appended. For example
                // "/data/contact" becomes "/data/contact/" + dbName, and "/data/contact/" is kept
                // as it is.
                if (MemberHelper.getDbDirectory().endsWith("/")) {
                    MemberHelper.getInstance(syncManager.context);
                    dbDirectory = MemberHelper.getDbDirectory();
                } else {
                    MemberHelper.getInstance(syncManager.context);
                    dbDirectory = MemberHelper.getDbDirectory() + "/";
                }
                String dbPath = dbDirectory + ContactConfig.dbName;
                android.util.Log.d(ContactSyncManager.TAG,
                        "login end " + SystemClock.currentThreadTimeMillis());
                // The delete happens only when arg1 is 1 and the file is present. Every later
                // exists() check in this case then sees no file, so the arg2 2/21 branch is
                // skipped and the stage branch treats the database as not ready.
                if (message.arg1 == 1 && (new File(dbPath)).exists()) {
                    // closed first, as DbFileThread does: an open handle would keep writing to the deleted file
                    BasicDatabase.getInstance(syncManager.context, ContactConfig.clientKey).close();
                    (new File(dbPath)).delete();
                }
                // A dirty config skips all downloading and staged syncing. The database is opened
                // as it stands and login is reported complete at once with status 2.
                if (ContactConfig.isDirty) {
                    syncManager.loginStatus = 2;
                    PersonInfo personInfo = Global.getInstance().getPersonInfo();
                    OaSetInfo oaSetInfo = Global.getInstance().getSettinfo();
                    // The directories are rebuilt under the account@ecid key from Global's person
                    // and settings info. A null PersonInfo or OaSetInfo here would throw.
                    ContactConfig.initUserDirs(syncManager.context,
                            personInfo.getAccount() + "@" + oaSetInfo.getEcid());
                    MemberHelper.getInstance(syncManager.context);
                    MemberHelper.initDatabase();
                    // The manager is marked ready and sessionHandler receives an empty message 0
                    // before the IM request and the completion reply go out.
                    syncManager.contactReady = true;
                    syncManager.sessionHandler.sendEmptyMessage(0);
                    syncManager.lastSyncTime = Calendar.getInstance();
                    // Items are requested from time 0L, which is a full fetch, and only when the
                    // menu contains the "im" module.
                    if (MenuUtils.containsModule(syncManager.context, "im")) {
                        syncManager.requestItemsSince(syncManager.resultHandler, syncManager.username, 0L);
                    }
                    // The initializing flag is cleared before the reply is sent, so this
                    // completion is delivered once. The callback handler is dropped after its
                    // single reply, and if it is already null no reply is made.
                    if (syncManager.initializing) {
                        syncManager.initializing = false;
                        Message reply = new Message();
                        reply.what = 1000;
                        reply.obj = message.obj;
                        if (syncManager.callbackHandler != null) {
                            syncManager.callbackHandler.handleMessage(reply);
                            syncManager.callbackHandler = null;
                        }
                    }
                } else if ((message.arg2 == 2 || message.arg2 == 21)
                        && (new File(dbPath)).exists()) {
                    ArrayList<String> friendList = new ArrayList<>();
                    MemberHelper.getInstance(syncManager.context);
                    MemberHelper.initDatabase();
                    // The friend list is read after initDatabase has run. It replaces the empty
                    // list made above, which is only a default.
                    friendList = syncManager.getFriendList();
                    PersonInfo personInfo = Global.getInstance().getPersonInfo();
                    if (!ContactConfig.isDirty) {
                        // The client type comes from the member record that matches the current
                        // account in lower case. If no record is found, clientType keeps its
                        // previous value.
                        EnterDetailInfo detailInfo = ContactManager
                                .getInstance(syncManager.context)
                                .getMemberByAccount(personInfo.getAccount().toLowerCase());
                        if (detailInfo != null) {
                            ContactConfig.clientType = detailInfo.contactlevel;
                        }
                        // Code 21 does the same as 2 and also resets privileges in the local
                        // database.
                        if (message.arg2 == 21) {
                            android.util.Log.d(ContactSyncManager.TAG, "login resetdb");
                            MemberHelper.getInstance(syncManager.context);
                            MemberHelper.resetPrivileges();
                        }
                    }
                    // Friend accounts are queued without duplicates. Cases 1004 and 1008 then take
                    // them off the front one per message, so three friends lead to three more
                    // member searches after the first one.
                    if (friendList != null && friendList.size() > 0) {
                        for (String x : friendList) {
                            if (!ContactManager.getInstance(syncManager.context).pendingList.contains(x))
                                ContactManager.getInstance(syncManager.context).pendingList.add(x);
                        }
                        ContactManager.getInstance(syncManager.context).searchMembers(
                                syncManager.username, syncManager.resultHandler, "");
                    } else {
                        ContactManager.getInstance(syncManager.context).loadGroups(
                                syncManager.resultHandler, syncManager.username);
                        ContactManager.getInstance(syncManager.context).loadFriends(
                                syncManager.username, syncManager.resultHandler);
                        syncManager.fetchByName(syncManager.username, syncManager.resultHandler);
                        syncManager.lastSyncTime = Calendar.getInstance();
                        syncManager.loginStatus = 2;
                        if (syncManager.initializing) {
                            syncManager.initializing = false;
                            Message reply = new Message();
                            reply.what = 1000;
                            reply.obj = message.obj;
                            if (syncManager.callbackHandler != null) {
                                syncManager.callbackHandler.handleMessage(reply);
                                syncManager.callbackHandler = null;
                            }
                        }
                        // A pending sync is answered through loginHandler with what 1 and arg2 -1,
                        // and both the flag and the handler are cleared.
                        if (syncManager.syncPending) {
                            syncManager.syncPending = false;
                            Message reply = new Message();
                            reply.what = 1;
                            reply.obj = message.obj;
                            reply.arg2 = -1;
                            if (syncManager.loginHandler != null) {
                                syncManager.loginHandler.handleMessage(reply);
                                syncManager.loginHandler = null;
                            }
                        }
                    }
                } else {
                    // The database file is downloaded unless it exists and already has the expected column
                    boolean downloadDb = false;
                    // A download is only considered when the config is clean and userId equals
                    // "dbfile". For every other userId this stays false and the stage branch runs.
                    if (!ContactConfig.isDirty && "dbfile".equals(ContactConfig.userId)) {
                        downloadDb = true;
                        if ((new File(dbPath)).exists()) {
                            MemberHelper.getInstance(syncManager.context.getApplicationContext());
                            if (MemberHelper.checkColumn("org_member_expend", "attribute_key", "TEXT") == 2) {
                                downloadDb = false;
                            }
                        }
                    }
                    if (downloadDb) {
                        android.util.Log.d("dashujushijian",
                                "下载地址获取开始" + System.currentTimeMillis());
                        // The fixed flags "111" set all three syncCounts slots to 1 before
                        // requestPrivileges is called.
                        String privileges = "111";
                        char[] requestStatus = null;
                        if (!TextUtils.isEmpty(privileges))
                            requestStatus = privileges.toCharArray();
                        if (requestStatus != null
                                && requestStatus.length > 0
                                && requestStatus.length <= 3) {
                            // Only the first length slots are written, so a string shorter than
                            // three characters leaves the remaining slots at their earlier values.
                            for (int i = 0; i < requestStatus.length; i++)
                                syncManager.syncCounts[i] = requestStatus[i] != '1' ? 0 : 1;
                        }
                        syncManager.requestPrivileges();
                    } else {
                        // Stage branch: the local database is kept or rebuilt, and then the stage
                        // flags carried in message.obj drive which sync runs first.
                        PersonInfo personInfo = Global.getInstance().getPersonInfo();
                        OaSetInfo oaSetInfo = Global.getInstance().getSettinfo();
                        ContactConfig.initUserDirs(syncManager.context,
                                personInfo.getAccount() + "@" + oaSetInfo.getEcid());
                        // message.obj must be a String or null; any other type throws
                        // ClassCastException here. If it is null, the flags are not parsed and
                        // syncCounts keeps its previous values.
                        String stageFlags = (String) message.obj;
                        // The database counts as ready only when the file exists and checkColumn
                        // returns 2 for attribute_key in org_member_expend.
                        boolean dbReady = false;
                        if ((new File(dbPath)).exists()) {
                            MemberHelper.getInstance(syncManager.context.getApplicationContext());
                            dbReady = MemberHelper.checkColumn("org_member_expend", "attribute_key", "TEXT") == 2;
                        }
                        // When the database is not ready, all seven stored member, group and
                        // privilege version keys are set to "0" and all three stages are forced on
                        // with "111".
                        if (!dbReady) {
                            android.util.Log.d(ContactSyncManager.TAG, "reset data table and data");
                            PreferenceUtil.putString(syncManager.context, "newmemberversion", "0", false);
                            PreferenceUtil.putString(syncManager.context, "updatememberversion", "0", false);
                            PreferenceUtil.putString(syncManager.context, "deletememberversion", "0", false);
                            PreferenceUtil.putString(syncManager.context, "group.newvertion", "0", false);
                            PreferenceUtil.putString(syncManager.context, "group.updatevertion", "0", false);
                            PreferenceUtil.putString(syncManager.context, "group.deletevertion", "0", false);
                            PreferenceUtil.putString(syncManager.context, "newprivilegeversion", "0", false);
                            stageFlags = "111";
                            if ((new File(dbPath)).exists()) {
                                BasicDatabase.getInstance(syncManager.context, ContactConfig.clientKey).close();
                                (new File(dbPath)).delete();
                                ContactConfig.initUserDirs(syncManager.context,
                                        personInfo.getAccount() + "@" + oaSetInfo.getEcid());
                            }
                        }
                        MemberHelper.getInstance(syncManager.context);
                        MemberHelper.initDatabase();
                        char[] requestStatus = null;
                        if (!TextUtils.isEmpty(stageFlags))
                            requestStatus = stageFlags.toCharArray();
                        // Each '1' turns on its slot. For example "010" gives syncCounts {0,1,0},
                        // so the dispatch below skips loadGroup and starts the member search. A
                        // string longer than three characters leaves every slot unchanged.
                        if (requestStatus != null
                                && requestStatus.length > 0
                                && requestStatus.length <= 3) {
                            for (int i = 0; i < requestStatus.length; i++)
                                syncManager.syncCounts[i] = requestStatus[i] != '1' ? 0 : 1;
                        }
                        // Only the first enabled stage starts here; the later slots are checked
                        // again by the cases that handle each stage's result.
                        if (syncManager.syncCounts[0] > 0) {
                            syncManager.loadGroup("");
                        } else if (syncManager.syncCounts[1] > 0) {
                            ContactManager.getInstance(syncManager.context).searchMembers(
                                    syncManager.username, syncManager.resultHandler, "");
                        } else if (syncManager.syncCounts[2] > 0) {
                            syncManager.updateGroupPrivilege();
                        } else {
                            // With no stage enabled, this follows the same friend-or-finish logic
                            // as the arg2 2/21 branch. The friend list is read only if the
                            // database file exists.
                            ArrayList<String> friendList = new ArrayList<>();
                            if ((new File(dbPath)).exists()) {
                                MemberHelper.getInstance(syncManager.context);
                                MemberHelper.initDatabase();
                                friendList = syncManager.getFriendList();
                            }
                            if (friendList != null && friendList.size() > 0) {
                                for (String x : friendList) {
                                    if (!ContactManager.getInstance(syncManager.context).pendingList.contains(x))
                                        ContactManager.getInstance(syncManager.context).pendingList.add(x);
                                }
                                ContactManager.getInstance(syncManager.context).searchMembers(
                                        syncManager.username, syncManager.resultHandler, "");
                            } else {
                                // In this finishing path lastSyncTime is stamped before the loads,
                                // while the arg2 2/21 branch stamps it after them. Both set
                                // loginStatus 2 and send the same two replies.
                                syncManager.lastSyncTime = Calendar.getInstance();
                                ContactManager.getInstance(syncManager.context).loadGroups(
                                        syncManager.resultHandler, syncManager.username);
                                ContactManager.getInstance(syncManager.context).loadFriends(
                                        syncManager.username, syncManager.resultHandler);
                                syncManager.fetchByName(syncManager.username, syncManager.resultHandler);
                                syncManager.loginStatus = 2;
                                if (syncManager.initializing) {
                                    syncManager.initializing = false;
                                    Message reply = new Message();
                                    reply.what = 1000;
                                    reply.obj = message.obj;
                                    if (syncManager.callbackHandler != null) {
                                        syncManager.callbackHandler.handleMessage(reply);
                                        syncManager.callbackHandler = null;
                                    }
                                }
                                if (syncManager.syncPending) {
                                    syncManager.syncPending = false;
                                    Message reply = new Message();
                                    reply.what = 1;
                                    reply.obj = message.obj;
                                    reply.arg2 = -1;
                                    if (syncManager.loginHandler != null) {
                                        syncManager.loginHandler.handleMessage(reply);
                                        syncManager.loginHandler = null;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }

            // Login failed. The first two failures retry silently. With pendingCount at 0 the
            // failure retries and it becomes 1; at 1 it retries and becomes 2; a third failure
            // finds 2, skips the retry and reports the error. That makes three login attempts in
            // all.
            case 1001: {
                if (syncManager.pendingCount < 2) {
                    syncManager.pendingCount++;
                    syncManager.loginContact(syncManager.resultHandler, true);
                    return;
                }
                // The counter is reset and serverUrl is cleared before the failure is reported, so
                // the next login starts with a fresh retry budget.
                syncManager.pendingCount = 0;
                ContactConfig.serverUrl = null;
                // Status 3 is set only while initializing, and the failure reaches callbackHandler
                // as what 1001. Outside initialization no handler is told of the failure.
                if (syncManager.initializing) {
                    syncManager.loginStatus = 3;
                    syncManager.initializing = false;
                    Message loginmessage = new Message();
                    loginmessage.what = 1001;
                    loginmessage.obj = message.obj;
                    if (syncManager.callbackHandler != null) {
                        syncManager.callbackHandler.handleMessage(loginmessage);
                        syncManager.callbackHandler = null;
                    }
                }
                // The logged text is added only when obj is a String. The instanceof test also
                // returns false for null, so the null check is a second guard.
                if (message.obj != null && (message.obj instanceof String)) {
                    android.util.Log.d(ContactSyncManager.TAG,
                            "Constants.LOGIN_ERROR----" + (String) message.obj);
                }
                break;
            }

            // Continues the stage chain from slot 1: the member search if enabled, otherwise
            // privileges, otherwise the database reset.
            case 1002:
                if (syncManager.syncCounts[1] > 0) {
                    ContactManager.getInstance(syncManager.context).searchMembers(
                            syncManager.username, syncManager.resultHandler, "");
                    return;
                }
                if (syncManager.syncCounts[2] > 0)
                    syncManager.updateGroupPrivilege();
                else
                    syncManager.resetDatabaseAsync(message);
                break;

            // Finishing step. While initializing it reports status 4 to callbackHandler as what
            // 1001. It then clears initStatus, stamps the sync time and broadcasts whether data
            // changed.
            case 1003: {
                if (syncManager.initializing) {
                    syncManager.initializing = false;
                    syncManager.loginStatus = 4;
                    Message reply = new Message();
                    reply.what = 1001;
                    reply.obj = message.obj;
                    if (syncManager.callbackHandler != null) {
                        syncManager.callbackHandler.handleMessage(reply);
                        syncManager.callbackHandler = null;
                    }
                }
                // dataChanged is only ever set to true here, never cleared, so a change reported
                // by an earlier step stays visible in this broadcast.
                if (message.arg2 == 1)
                    syncManager.dataChanged = true;
                syncManager.initStatus = 0;
                syncManager.lastSyncTime = Calendar.getInstance();
                syncManager.sendDataChangeBroadcast(syncManager.dataChanged);
                // The pending-sync reply carries what -1, with arg2 set to 1 if any data changed
                // and -1 if not.
                if (syncManager.syncPending) {
                    syncManager.syncPending = false;
                    Message reply = new Message();
                    reply.what = -1;
                    reply.obj = message.obj;
                    reply.arg2 = !syncManager.dataChanged ? -1 : 1;
                    if (syncManager.loginHandler != null) {
                        syncManager.loginHandler.handleMessage(reply);
                        syncManager.loginHandler = null;
                    }
                }
                break;
            }

            // A member page arrived. The next page is requested if one remains. After the last
            // page, or when no page list is set, each message sends one search for the head of
            // pendingList and removes it. Once the queue is empty, control moves on to privileges
            // or to the reset.
            case 1004:
                android.util.Log.d(ContactSyncManager.TAG,
                        "GET_MEMBER_OK end " + SystemClock.currentThreadTimeMillis());
                if (memberPages != null) {
                    pageIndex++;
                    // Worked example: with three pages and pageIndex at 1, successive messages
                    // move pageIndex to 2 and 3 and request memberPages[1] and [2]. The next
                    // message moves it to 4, fails this test and moves on to the queue.
                    if (pageIndex <= memberPages.length) {
                        String page = memberPages[-1 + pageIndex];
                        ContactManager.getInstance(syncManager.context).searchMembersWithType(
                                syncManager.username, syncManager.resultHandler, page, "2");
                        return;
                    }
                    // get(0) is read before remove(0), so the account searched for is exactly the
                    // one taken off the queue.
                    if (ContactManager.getInstance(syncManager.context).pendingList != null
                            && ContactManager.getInstance(syncManager.context).pendingList.size() > 0) {
                        ContactManager.getInstance(syncManager.context).searchMembersWithType(
                                syncManager.username,
                                syncManager.resultHandler,
                                (String) ContactManager.getInstance(syncManager.context).pendingList.get(0),
                                "2");
                        ContactManager.getInstance(syncManager.context).pendingList.remove(0);
                    } else if (syncManager.syncCounts[2] > 0)
                        syncManager.updateGroupPrivilege();
                    else
                        syncManager.resetDatabaseAsync(message);
                } else if (ContactManager.getInstance(syncManager.context).pendingList != null
                        && ContactManager.getInstance(syncManager.context).pendingList.size() > 0) {
                    ContactManager.getInstance(syncManager.context).searchMembersWithType(
                            syncManager.username,
                            syncManager.resultHandler,
                            (String) ContactManager.getInstance(syncManager.context).pendingList.get(0),
                            "2");
                    ContactManager.getInstance(syncManager.context).pendingList.remove(0);
                } else if (syncManager.syncCounts[2] > 0)
                    syncManager.updateGroupPrivilege();
                else
                    syncManager.resetDatabaseAsync(message);
                break;

            // Member sync has finished, so the friend queue is emptied. With arg1 1 and userId
            // "dbfile" the sequence detours to requestPrivileges and returns before any completion
            // is reported.
            case 1005: {
                ContactManager.getInstance(syncManager.context).pendingList.clear();
                if (message.arg1 == 1
                        && "dbfile".equals(ContactConfig.userId)) {
                    android.util.Log.d("dashujushijian2",
                            "下载地址获取开始" + System.currentTimeMillis());
                    syncManager.requestPrivileges();
                    return;
                }
                // Otherwise this is the same completion as 1003, except that initStatus is left
                // unchanged.
                if (message.arg2 == 1)
                    syncManager.dataChanged = true;
                syncManager.lastSyncTime = Calendar.getInstance();
                syncManager.sendDataChangeBroadcast(syncManager.dataChanged);
                if (syncManager.initializing) {
                    syncManager.initializing = false;
                    syncManager.loginStatus = 4;
                    Message reply = new Message();
                    reply.what = 1001;
                    reply.obj = message.obj;
                    if (syncManager.callbackHandler != null) {
                        syncManager.callbackHandler.handleMessage(reply);
                        syncManager.callbackHandler = null;
                    }
                }
                if (syncManager.syncPending) {
                    syncManager.syncPending = false;
                    Message reply = new Message();
                    reply.what = -1;
                    reply.obj = message.obj;
                    reply.arg2 = !syncManager.dataChanged ? -1 : 1;
                    if (syncManager.loginHandler != null) {
                        syncManager.loginHandler.handleMessage(reply);
                        syncManager.loginHandler = null;
                    }
                }
                break;
            }

            // Paged like 1004. In the branch for a set page list, once the pages and queue are
            // used up it goes straight to resetDatabaseAsync without checking slot 2. In the
            // branch without a page list it checks slot 2 first.
            case 1008:
                android.util.Log.d(ContactSyncManager.TAG,
                        "GET_CHANGED_MEMBER_OK end " + SystemClock.currentThreadTimeMillis());
                if (memberPages != null) {
                    pageIndex++;
                    if (pageIndex <= memberPages.length) {
                        String page = memberPages[-1 + pageIndex];
                        ContactManager.getInstance(syncManager.context).searchMembersWithType(
                                syncManager.username, syncManager.resultHandler, page, "2");
                        return;
                    }
                    if (ContactManager.getInstance(syncManager.context).pendingList != null
                            && ContactManager.getInstance(syncManager.context).pendingList.size() > 0) {
                        ContactManager.getInstance(syncManager.context).searchMembersWithType(
                                syncManager.username,
                                syncManager.resultHandler,
                                (String) ContactManager.getInstance(syncManager.context).pendingList.get(0),
                                "2");
                        ContactManager.getInstance(syncManager.context).pendingList.remove(0);
                    } else {
                        syncManager.resetDatabaseAsync(message);
                    }
                } else if (ContactManager.getInstance(syncManager.context).pendingList != null
                        && ContactManager.getInstance(syncManager.context).pendingList.size() > 0) {
                    ContactManager.getInstance(syncManager.context).searchMembersWithType(
                            syncManager.username,
                            syncManager.resultHandler,
                            (String) ContactManager.getInstance(syncManager.context).pendingList.get(0),
                            "2");
                    ContactManager.getInstance(syncManager.context).pendingList.remove(0);
                } else if (syncManager.syncCounts[2] > 0)
                    syncManager.updateGroupPrivilege();
                else
                    syncManager.resetDatabaseAsync(message);
                break;

            // Like 1005, including the "dbfile" detour, except that lastSyncTime is not updated
            // before the broadcast.
            case 1009: {
                ContactManager.getInstance(syncManager.context).pendingList.clear();
                if (message.arg1 == 1
                        && "dbfile".equals(ContactConfig.userId)) {
                    android.util.Log.d("dashujushijian2",
                            "下载地址获取开始" + System.currentTimeMillis());
                    syncManager.requestPrivileges();
                    return;
                }
                if (message.arg2 == 1)
                    syncManager.dataChanged = true;
                syncManager.sendDataChangeBroadcast(syncManager.dataChanged);
                if (syncManager.initializing) {
                    syncManager.initializing = false;
                    syncManager.loginStatus = 4;
                    Message reply = new Message();
                    reply.what = 1001;
                    reply.obj = message.obj;
                    if (syncManager.callbackHandler != null) {
                        syncManager.callbackHandler.handleMessage(reply);
                        syncManager.callbackHandler = null;
                    }
                }
                if (syncManager.syncPending) {
                    syncManager.syncPending = false;
                    Message reply = new Message();
                    reply.what = -1;
                    reply.obj = message.obj;
                    reply.arg2 = !syncManager.dataChanged ? -1 : 1;
                    if (syncManager.loginHandler != null) {
                        syncManager.loginHandler.handleMessage(reply);
                        syncManager.loginHandler = null;
                    }
                }
                break;
            }

            // The data path from ContactManager is stored under "contact_login_enterid" before a
            // full member search starts with an empty filter.
            case 1014: {
                String dataPath = ContactManager.getInstance(syncManager.context).getDataPath();
                PreferenceUtil.putString(syncManager.context, "contact_login_enterid", dataPath, false);
                ContactManager.getInstance(syncManager.context).searchMembers(
                        syncManager.username, syncManager.resultHandler, "");
                break;
            }

            // The broadcast goes out with the current dataChanged value before the database reset
            // is scheduled.
            case 1015:
                syncManager.sendDataChangeBroadcast(syncManager.dataChanged);
                syncManager.resetDatabaseAsync(message);
                break;

            // Retries the current member page through MemberHelper. For example, with two pages
            // and pageIndex 2 it repeats memberPages[1]. With pageIndex 3 (past the end), or with
            // no page list, it searches with "".
            case 1048: {
                syncManager.dataChanged = true;
                String page = memberPages != null && pageIndex <= memberPages.length
                        ? memberPages[-1 + pageIndex] : "";
                MemberHelper.getInstance(syncManager.context).startMemberSearch(
                        syncManager.username, syncManager.resultHandler, page, "2");
                break;
            }

            // 1049 and 1050 both mark data as changed and reload groups with an empty filter; the
            // two statements differ only in order.
            case 1049:
                syncManager.dataChanged = true;
                syncManager.loadGroup("");
                break;

            case 1050:
                syncManager.loadGroup("");
                syncManager.dataChanged = true;
                break;

            // Marks data as changed and starts a new full member search.
            case 1051:
                syncManager.dataChanged = true;
                ContactManager.getInstance(syncManager.context).searchMembers(
                        syncManager.username, syncManager.resultHandler, "");
                break;

            // When the member stage is enabled, the friend accounts are queued first, without
            // duplicates, so the 1004/1008 drain follows this search. Otherwise the chain moves on
            // to privileges or the reset.
            case 1052:
                if (syncManager.syncCounts[1] > 0) {
                    MemberHelper.getInstance(syncManager.context);
                    MemberHelper.initDatabase();
                    ArrayList<String> friendList = syncManager.getFriendList();
                    if (friendList != null && friendList.size() > 0) {
                        for (String x : friendList) {
                            if (!ContactManager.getInstance(syncManager.context).pendingList.contains(x))
                                ContactManager.getInstance(syncManager.context).pendingList.add(x);
                        }
                    }
                    ContactManager.getInstance(syncManager.context).searchMembers(
                            syncManager.username, syncManager.resultHandler, "");
                } else if (syncManager.syncCounts[2] > 0)
                    syncManager.updateGroupPrivilege();
                else
                    syncManager.resetDatabaseAsync(message);
                break;

            // The same completion as 1003, here stamping the time before clearing initStatus.
            case 1053: {
                if (message.arg2 == 1)
                    syncManager.dataChanged = true;
                syncManager.lastSyncTime = Calendar.getInstance();
                syncManager.initStatus = 0;
                syncManager.sendDataChangeBroadcast(syncManager.dataChanged);
                if (syncManager.initializing) {
                    syncManager.initializing = false;
                    syncManager.loginStatus = 4;
                    Message reply = new Message();
                    reply.what = 1001;
                    reply.obj = message.obj;
                    if (syncManager.callbackHandler != null) {
                        syncManager.callbackHandler.handleMessage(reply);
                        syncManager.callbackHandler = null;
                    }
                }
                if (syncManager.syncPending) {
                    syncManager.syncPending = false;
                    Message reply = new Message();
                    reply.what = -1;
                    reply.obj = message.obj;
                    reply.arg2 = !syncManager.dataChanged ? -1 : 1;
                    if (syncManager.loginHandler != null) {
                        syncManager.loginHandler.handleMessage(reply);
                        syncManager.loginHandler = null;
                    }
                }
                break;
            }

            // 1054 and 1055 only log; the sequence does not move on.
            case 1054:
                android.util.Log.d(ContactSyncManager.TAG, "GET_IMFREQUENTCONTACT_OK");
                break;

            case 1055:
                android.util.Log.d(ContactSyncManager.TAG,
                        "GET_IMFREQUENTCONTACT_ERROR+\n" + message.obj);
                break;

            // Member, group and privilege versions are saved before login runs again, so the new
            // login sees the versions just stored.
            case 1078:
                ContactManager.getInstance(syncManager.context).saveMemberVersions();
                ContactManager.getInstance(syncManager.context).saveGroupVersions();
                ContactManager.getInstance(syncManager.context).savePrivilegeVersions();
                syncManager.login(syncManager.resultHandler);
                break;

            // A completion that leaves dataChanged and initStatus as they are: it broadcasts the
            // current flag and sends the usual one-time replies.
            case 1079: {
                syncManager.lastSyncTime = Calendar.getInstance();
                syncManager.sendDataChangeBroadcast(syncManager.dataChanged);
                if (syncManager.initializing) {
                    syncManager.initializing = false;
                    syncManager.loginStatus = 4;
                    Message reply = new Message();
                    reply.what = 1001;
                    reply.obj = message.obj;
                    if (syncManager.callbackHandler != null) {
                        syncManager.callbackHandler.handleMessage(reply);
                        syncManager.callbackHandler = null;
                    }
                }
                if (syncManager.syncPending) {
                    syncManager.syncPending = false;
                    Message reply = new Message();
                    reply.what = -1;
                    reply.obj = message.obj;
                    reply.arg2 = !syncManager.dataChanged ? -1 : 1;
                    if (syncManager.loginHandler != null) {
                        syncManager.loginHandler.handleMessage(reply);
                        syncManager.loginHandler = null;
                    }
                }
                break;
            }

            // 1084 and 1085 only log.
            case 1084:
                android.util.Log.d(ContactSyncManager.TAG, "GET_UNTDISTURB_OK");
                break;

            case 1085:
                android.util.Log.d(ContactSyncManager.TAG, "GET_UNTDISTURB_ERROR");
                break;

            // A privilege result leads straight to the database reset, with no further stage
            // check.
            case 1088:
                android.util.Log.d("Constants.RESETDB",
                        "Constants.GET_PRIVILEGE_OK ----Constants.RESETDB");
                syncManager.resetDatabaseAsync(message);
                break;

            // The same completion as 1003 without touching lastSyncTime or initStatus.
            case 1089: {
                if (message.arg2 == 1)
                    syncManager.dataChanged = true;
                syncManager.sendDataChangeBroadcast(syncManager.dataChanged);
                if (syncManager.initializing) {
                    syncManager.initializing = false;
                    syncManager.loginStatus = 4;
                    Message reply = new Message();
                    reply.what = 1001;
                    reply.obj = message.obj;
                    if (syncManager.callbackHandler != null) {
                        syncManager.callbackHandler.handleMessage(reply);
                        syncManager.callbackHandler = null;
                    }
                }
                if (syncManager.syncPending) {
                    syncManager.syncPending = false;
                    Message reply = new Message();
                    reply.what = -1;
                    reply.obj = message.obj;
                    reply.arg2 = !syncManager.dataChanged ? -1 : 1;
                    if (syncManager.loginHandler != null) {
                        syncManager.loginHandler.handleMessage(reply);
                        syncManager.loginHandler = null;
                    }
                }
                break;
            }

            // Result of the check step. Stage flags from obj are applied, the database is tested
            // for readiness, and then one of three things happens: a download is requested (userId
            // "dbfile"), a quick reload with no stage finishes the sync, or the first enabled
            // stage is started.
            case 1090: {
                Log.d("check option data");
                // initStatus 2 marks a check in progress; case 1092 tests this value to decide how
                // to reply.
                syncManager.initStatus = 2;
                String stageFlags = (String) message.obj;

                MemberHelper.getInstance(syncManager.context);
                String dbDirectory;
                if (MemberHelper.getDbDirectory().endsWith("/")) {
                    MemberHelper.getInstance(syncManager.context);
                    dbDirectory = MemberHelper.getDbDirectory();
                } else {
                    MemberHelper.getInstance(syncManager.context);
                    dbDirectory = MemberHelper.getDbDirectory() + "/";
                }
                String dbPath = dbDirectory + ContactConfig.dbName;
                if (message.arg1 == 1 && (new File(dbPath)).exists()) {
                }
                // Same readiness test as in case 1000. Here a database that is not ready is
                // neither closed nor deleted: the versions are set to "0" and all stages are
                // turned on.
                boolean dbReady = false;
                if ((new File(dbPath)).exists()) {
                    MemberHelper.getInstance(syncManager.context.getApplicationContext());
                    dbReady = MemberHelper.checkColumn("org_member_expend", "attribute_key", "TEXT") == 2;
                }
                if (!dbReady) {
                    PreferenceUtil.putString(syncManager.context, "newmemberversion", "0", false);
                    PreferenceUtil.putString(syncManager.context, "updatememberversion", "0", false);
                    PreferenceUtil.putString(syncManager.context, "deletememberversion", "0", false);
                    PreferenceUtil.putString(syncManager.context, "group.newvertion", "0", false);
                    PreferenceUtil.putString(syncManager.context, "group.updatevertion", "0", false);
                    PreferenceUtil.putString(syncManager.context, "group.deletevertion", "0", false);
                    PreferenceUtil.putString(syncManager.context, "newprivilegeversion", "0", false);
                    stageFlags = "111";
                }
                char requestStatus[] = null;
                if (!TextUtils.isEmpty(stageFlags))
                    requestStatus = stageFlags.toCharArray();
                // anyStageEnabled records whether any stage is enabled. "000", or an empty or over-long
                // string, leaves it false.
                boolean anyStageEnabled = false;
                // As in case 1000, strings of one or two characters set only that many slots, so
                // the slots beyond them keep their earlier values and are still read by the
                // dispatch below.
                if (requestStatus != null && requestStatus.length > 0 && requestStatus.length <= 3) {
                    for (int j = 0; j < requestStatus.length; j++) {
                        syncManager.syncCounts[j] = requestStatus[j] != '1' ? 0 : 1;
                        if (requestStatus[j] == '1') {
                            anyStageEnabled = true;
                        }
                    }
                }
                // A "dburl" entry in the message data makes the download below go ahead even when
                // the local database passes the column check.
                Bundle bundle = message.getData();
                String dbUrl = bundle != null && bundle.containsKey("dburl")
                        ? bundle.getString("dburl") : null;
                // For userId "dbfile" the download is skipped only when the file exists,
                // checkColumn returns 2, no dburl was sent and arg1 is not 1. Otherwise
                // requestPrivileges runs, and the break leaves syncCounts set from the flags while
                // no stage is started here.
                if ("dbfile".equals(ContactConfig.userId)) {
                    boolean skipDownload = false;
                    if ((new File(dbPath)).exists()) {
                        MemberHelper.getInstance(syncManager.context.getApplicationContext());
                        if (MemberHelper.checkColumn("org_member_expend", "attribute_key", "TEXT") == 2
                                && dbUrl == null && message.arg1 != 1) {
                            skipDownload = true;
                        }
                    }
                    if (!skipDownload) {
                        android.util.Log.d("dashujushijian",
                                "下载地址获取开始" + System.currentTimeMillis());
                        syncManager.requestPrivileges();
                        break;
                    }
                }
                // With no stage enabled, the data is reloaded from the local database and the
                // check finishes.
                if (!anyStageEnabled) {
                    // arg2 10 or 11 resets the local privileges before the reload, but only when
                    // the config is clean.
                    if (!ContactConfig.isDirty
                            && (message.arg2 == 11 || message.arg2 == 10)) {
                        MemberHelper.getInstance(syncManager.context);
                        MemberHelper.resetPrivileges();
                    }
                    ContactManager.getInstance(syncManager.context).loadGroups(
                            syncManager.resultHandler, syncManager.username);
                    syncManager.fetchByName(syncManager.username, syncManager.resultHandler);
                    ContactManager.getInstance(syncManager.context).loadFriends(
                            syncManager.username, syncManager.resultHandler);
                    if (MenuUtils.containsModule(syncManager.context, "im")) {
                        syncManager.requestItemsSince(syncManager.resultHandler, syncManager.username, 0L);
                    }
                    syncManager.lastSyncTime = Calendar.getInstance();
                    syncManager.initStatus = 0;
                    // syncPending is cleared whether or not a loginHandler reply goes out below.
                    syncManager.syncPending = false;
                    Message reply = new Message();
                    if (syncManager.loginStatus != 2) {
                        syncManager.loginStatus = 2;
                    }
                    // Only one reply is sent. While initializing, callbackHandler receives what
                    // 1000. Otherwise loginHandler receives what 1 with arg2 -1.
                    if (syncManager.initializing) {
                        syncManager.initializing = false;
                        reply.what = 1000;
                        reply.obj = message.obj;
                        if (syncManager.callbackHandler != null) {
                            syncManager.callbackHandler.handleMessage(reply);
                            syncManager.callbackHandler = null;
                        }
                    } else if (syncManager.loginHandler != null) {
                        reply.what = 1;
                        reply.obj = message.obj;
                        reply.arg2 = -1;
                        android.util.Log.d(ContactSyncManager.TAG, "GET_CHECK_OK 1");
                        syncManager.loginHandler.handleMessage(reply);
                        syncManager.loginHandler = null;
                    }
                    break;
                }
                android.util.Log.d(ContactSyncManager.TAG, "GET_CHECK_OK 2");
                // Reaching this line means at least one character was '1', and that sets its slot
                // to 1, so exactly one of these three branches runs.
                if (syncManager.syncCounts[0] > 0) {
                    syncManager.loadGroup("");
                } else if (syncManager.syncCounts[1] > 0) {
                    ContactManager.getInstance(syncManager.context).searchMembers(
                            syncManager.username, syncManager.resultHandler, "");
                } else if (syncManager.syncCounts[2] > 0) {
                    syncManager.updateGroupPrivilege();
                }
                break;
            }

            // The check failed. initStatus is cleared and, while initializing, callbackHandler
            // receives what -1 with status 4; otherwise nothing is reported.
            case 1091:
                syncManager.initStatus = 0;
                if (syncManager.initializing) {
                    syncManager.loginStatus = 4;
                    syncManager.initializing = false;
                    Message reply = new Message();
                    reply.what = -1;
                    reply.obj = message.obj;
                    if (syncManager.callbackHandler != null) {
                        syncManager.callbackHandler.handleMessage(reply);
                        syncManager.callbackHandler = null;
                    }
                }
                break;

            // The local data has been loaded. The group, member, friend, contact-data and IM loads
            // are made again, clientType is refreshed and a broadcast is sent. The reply then
            // depends on whether this load ends a check started by case 1090.
            case 1092: {
                ContactManager.getInstance(syncManager.context).loadGroups(
                        syncManager.resultHandler, syncManager.username);
                syncManager.fetchByName(syncManager.username, syncManager.resultHandler);
                ContactManager.getInstance(syncManager.context).loadFriends(
                        syncManager.username, syncManager.resultHandler);
                // the field attributes the member card reads, as online mode loads them with the two above
                syncManager.loadContactData(syncManager.sessionHandler);
                if (MenuUtils.containsModule(syncManager.context, "im")) {
                    syncManager.requestItemsSince(syncManager.resultHandler, syncManager.username, 0L);
                }
                // As in case 1000, the member record found by the lower-cased account sets
                // clientType, and it stays unchanged when no record is found.
                PersonInfo personInfo = Global.getInstance().getPersonInfo();
                EnterDetailInfo detailInfo = ContactManager.getInstance(syncManager.context)
                        .getMemberByAccount(personInfo.getAccount().toLowerCase());
                if (detailInfo != null) {
                    ContactConfig.clientType = detailInfo.contactlevel;
                }
                syncManager.lastSyncTime = Calendar.getInstance();
                if (message.arg2 == 1)
                    syncManager.dataChanged = true;
                syncManager.sendDataChangeBroadcast(syncManager.dataChanged);
                if (syncManager.loginStatus != 2) {
                    syncManager.loginStatus = 2;
                }
                // initStatus is still 2 only after a 1090 check. Outside initialization, that case
                // answers loginHandler with what 1 and arg2 fixed at 1, whether or not data
                // changed.
                if (syncManager.initStatus == 2 && !syncManager.initializing) {
                    syncManager.initStatus = 0;
                    syncManager.syncPending = false;
                    Message reply = new Message();
                    reply.what = 1;
                    reply.obj = message.obj;
                    reply.arg2 = 1;
                    if (syncManager.loginHandler != null) {
                        syncManager.loginHandler.handleMessage(reply);
                        syncManager.loginHandler = null;
                    }
                } else {
                    syncManager.initStatus = 0;
                    if (message.arg2 == 1)
                        syncManager.dataChanged = true;
                    // While initializing, callbackHandler is told with what 1092 rather than 1000
                    // or 1001.
                    if (syncManager.initializing) {
                        syncManager.initializing = false;
                        Message reply = new Message();
                        reply.what = 1092;
                        reply.obj = message.obj;
                        if (syncManager.callbackHandler != null) {
                            syncManager.callbackHandler.handleMessage(reply);
                            syncManager.callbackHandler = null;
                        }
                    }
                    if (syncManager.syncPending) {
                        syncManager.syncPending = false;
                        Message reply = new Message();
                        reply.what = 1;
                        reply.obj = message.obj;
                        reply.arg2 = !syncManager.dataChanged ? -1 : 1;
                        if (syncManager.loginHandler != null) {
                            syncManager.loginHandler.handleMessage(reply);
                            syncManager.loginHandler = null;
                        }
                        break;
                    }
                }
                // Clearing here means the next sync reports changes only if a later message sets
                // dataChanged again.
                syncManager.dataChanged = false;
                break;
            }

            // Requests by key with "0", then loads the friend list; no reply is sent and no state
            // in the manager changes here.
            case 1095:
                syncManager.requestByKey(syncManager.resultHandler, syncManager.username, "0");
                ContactManager.getInstance(syncManager.context).loadFriends(
                        syncManager.username, syncManager.resultHandler);
                break;
        }
    }
}
