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
 * Drives the contact sync that follows a login or a check. Each message code handled here issues
 * the next request and passes syncManager.resultHandler to it. It is built with the no-argument
 * Handler constructor, so it binds to the Looper of the thread that creates it, and that thread
 * must have one. All syncManager state is read and written without locking, so every message must
 * arrive on that one thread.
 */
class LoginHandler extends Handler {

    final ContactSyncManager syncManager;

    /**
     * Holds the manager whose fields make up the sync state. Apart from the page cursor below,
     * this handler keeps no state of its own.
     */
    LoginHandler(ContactSyncManager contactsyncmanager) {
        super();
        syncManager = contactsyncmanager;
    }

    // Pages requested one after another through syncMemberPage; pageIndex is 1-based.
    String memberPages[];
    /**
     * Worked example: with three pages, the first reply raises pageIndex to 2 and requests
     * memberPages[1]. The third reply raises it to 4, past the length of 3, so handling moves on
     * to pendingList. Nothing in this class sets it back to 1.
     */
    int pageIndex;

    {
        // Starts at 1 because each reply increments it before indexing, so the first reply asks
        // for memberPages[1].
        pageIndex = 1;
        memberPages = null;
    }

    @Override
    public void handleMessage(Message message) {
        // Codes without a case fall through to default and are ignored.
        switch (message.what) {
            default:
                break;

            case 1000: {
                Log.d("login option data");
                // Clears the retry counter used by the 1001 branch, so a later failure gets its
                // full set of retries again.
                syncManager.pendingCount = 0;
                syncManager.loginStatus = 5;
                PreferenceUtil.putString(syncManager.context, "LastLogInTime",
                        "" + System.currentTimeMillis(), false);
                // Read before "username" is overwritten a few lines down. Moving this after that
                // write would make the comparison always match, and the contact cache would never
                // be cleared when the user changes.
                String s = PreferenceUtil.getString(syncManager.context, "username", "", false);
                PreferenceUtil.setUserName(syncManager.username);
                PreferenceUtil.putString(syncManager.context, ApiConfig.ipKey,
                        ApiConfig.serverIp, false);
                PreferenceUtil.putString(syncManager.context, ApiConfig.portKey,
                        ApiConfig.serverPort, false);
                PreferenceUtil.putString(syncManager.context, "username", syncManager.username, false);
                syncManager.organizationName = PreferenceUtil.getString(syncManager.context,
                        "contact.organizationname", ContactConfig.currentPath, false);
                ContactConfig.initUserDirs(syncManager.context, syncManager.username);
                // Clears cached contacts only when a previous user existed and differs ignoring
                // case. A first login (blank stored name) or the same user keeps the cache.
                if (StringValidator.allNotBlank(new String[] { s })
                        && !s.equalsIgnoreCase(syncManager.username)) {
                    ContactManager.getInstance(syncManager.context).resetSyncVersions();
                }
                MemberHelper.getInstance(syncManager.context);
                String dbDirectory;
                // Ensures the directory ends with a separator before the file name is appended,
                // e.g. "/data/db" becomes "/data/db/" + ContactConfig.dbFileName.
                if (MemberHelper.getDbDirectory().endsWith("/")) {
                    MemberHelper.getInstance(syncManager.context);
                    dbDirectory = MemberHelper.getDbDirectory();
                } else {
                    MemberHelper.getInstance(syncManager.context);
                    dbDirectory = MemberHelper.getDbDirectory() + "/";
                }
                String s5 = dbDirectory + ContactConfig.dbName;
                android.util.Log.d(ContactSyncManager.TAG,
                        "login end " + SystemClock.currentThreadTimeMillis());
                // arg1 == 1 deletes the database file first. Every later existence check then
                // fails, so the arg2 2/21 branch is skipped and the last branch either fetches a
                // new database or resets all version keys for a full sync.
                if (message.arg1 == 1 && (new File(s5)).exists()) {
                    // closed first, as DbFileThread does: an open handle would keep writing to the deleted file
                    BasicDatabase.getInstance(syncManager.context, ContactConfig.clientKey).close();
                    (new File(s5)).delete();
                }
                // Lite mode syncs no data here: it only opens the local database, marks the
                // manager initialized and reports success.
                if (ContactConfig.isDirty) {
                    syncManager.loginStatus = 2;
                    PersonInfo personinfo = Global.getInstance().getPersonInfo();
                    OaSetInfo oasetinfo = Global.getInstance().getSettinfo();
                    // The current user switches from the login name to account@ecid. This needs
                    // Global to already hold person and settings info.
                    ContactConfig.initUserDirs(syncManager.context,
                            personinfo.getAccount() + "@" + oasetinfo.getEcid());
                    MemberHelper.getInstance(syncManager.context);
                    MemberHelper.initDatabase();
                    syncManager.contactReady = true;
                    syncManager.sessionHandler.sendEmptyMessage(0);
                    syncManager.lastSyncTime = Calendar.getInstance();
                    if (MenuUtils.containsModule(syncManager.context, "im")) {
                        syncManager.requestItemsSince(syncManager.resultHandler, syncManager.username, 0L);
                    }
                    // The callback is called directly rather than posted, so it runs before this
                    // method continues. Clearing callbackHandler afterwards makes it fire at most
                    // once per request. The reply reuses message.obj.
                    if (syncManager.initializing) {
                        syncManager.initializing = false;
                        Message message10 = new Message();
                        message10.what = 1000;
                        message10.obj = message.obj;
                        if (syncManager.callbackHandler != null) {
                            syncManager.callbackHandler.handleMessage(message10);
                            syncManager.callbackHandler = null;
                        }
                    }
                } else if ((message.arg2 == 2 || message.arg2 == 21)
                        && (new File(s5)).exists()) {
                    // Reached when arg2 is 2 or 21 and the database file exists. The local
                    // database is reused, and only friends' member pages are fetched, if any are
                    // listed.
                    ArrayList<String> arraylist1 = new ArrayList<>();
                    MemberHelper.getInstance(syncManager.context);
                    MemberHelper.initDatabase();
                    arraylist1 = syncManager.getFriendList();
                    PersonInfo personinfo = Global.getInstance().getPersonInfo();
                    if (!ContactConfig.isDirty) {
                        EnterDetailInfo enterdetailinfo = ContactManager
                                .getInstance(syncManager.context)
                                .getMemberByAccount(personinfo.getAccount().toLowerCase());
                        if (enterdetailinfo != null) {
                            ContactConfig.clientType = enterdetailinfo.contactlevel;
                        }
                        // arg2 21 additionally resets privileges in the existing database.
                        if (message.arg2 == 21) {
                            android.util.Log.d(ContactSyncManager.TAG, "login resetdb");
                            MemberHelper.getInstance(syncManager.context);
                            MemberHelper.resetPrivileges();
                        }
                    }
                    // Friend entries are appended to pendingList without duplicates. The 1004 and
                    // 1008 branches then request one page per entry as replies arrive.
                    if (arraylist1 != null && arraylist1.size() > 0) {
                        for (String x : arraylist1) {
                            if (!ContactManager.getInstance(syncManager.context).pendingList.contains(x))
                                ContactManager.getInstance(syncManager.context).pendingList.add(x);
                        }
                        ContactManager.getInstance(syncManager.context).searchMembers(
                                syncManager.username, syncManager.resultHandler, "");
                    } else {
                        // With no friends pending, everything is loaded from the local database
                        // and login completes at once.
                        ContactManager.getInstance(syncManager.context).loadGroups(
                                syncManager.resultHandler, syncManager.username);
                        ContactManager.getInstance(syncManager.context).loadFriends(
                                syncManager.username, syncManager.resultHandler);
                        syncManager.fetchByName(syncManager.username, syncManager.resultHandler);
                        syncManager.lastSyncTime = Calendar.getInstance();
                        syncManager.loginStatus = 2;
                        if (syncManager.initializing) {
                            syncManager.initializing = false;
                            Message message1 = new Message();
                            message1.what = 1000;
                            message1.obj = message.obj;
                            if (syncManager.callbackHandler != null) {
                                syncManager.callbackHandler.handleMessage(message1);
                                syncManager.callbackHandler = null;
                            }
                        }
                        // The refresh listener receives what = 1 with arg2 = -1, the value used
                        // here for "no data change".
                        if (syncManager.syncPending) {
                            syncManager.syncPending = false;
                            Message message1 = new Message();
                            message1.what = 1;
                            message1.obj = message.obj;
                            message1.arg2 = -1;
                            if (syncManager.loginHandler != null) {
                                syncManager.loginHandler.handleMessage(message1);
                                syncManager.loginHandler = null;
                            }
                        }
                    }
                } else {
                    // The database file is downloaded unless it exists and already has the expected column
                    boolean downloadDb = false;
                    // Only "dbfile" sync mode outside lite mode ever downloads. Other modes always
                    // take the incremental path below.
                    if (!ContactConfig.isDirty && "dbfile".equals(ContactConfig.userId)) {
                        downloadDb = true;
                        if ((new File(s5)).exists()) {
                            MemberHelper.getInstance(syncManager.context.getApplicationContext());
                            // A result of 2 from checkColumn is taken to mean the table already
                            // has the column. Any other result forces a new download.
                            if (MemberHelper.checkColumn("org_member_expend", "attribute_key", "TEXT") == 2) {
                                downloadDb = false;
                            }
                        }
                    }
                    if (downloadDb) {
                        android.util.Log.d("dashujushijian",
                                "下载地址获取开始" + System.currentTimeMillis());
                        // A fixed "111" enables all three stages before the download is requested.
                        String privileges = "111";
                        char[] requestStatus = null;
                        if (!TextUtils.isEmpty(privileges))
                            requestStatus = privileges.toCharArray();
                        // Mapping: '1' sets the matching syncCounts entry to 1, and any other
                        // character sets it to 0. Only strings of length 1 to 3 are used. Entries
                        // past the string's length keep their old values, so "1" sets
                        // syncCounts[0] alone. Null, empty or longer strings leave syncCounts
                        // untouched.
                        if (requestStatus != null
                                && requestStatus.length > 0
                                && requestStatus.length <= 3) {
                            for (int i2 = 0; i2 < requestStatus.length; i2++)
                                syncManager.syncCounts[i2] = requestStatus[i2] != '1' ? 0 : 1;
                        }
                        syncManager.requestPrivileges();
                    } else {
                        PersonInfo personinfo = Global.getInstance().getPersonInfo();
                        OaSetInfo oasetinfo = Global.getInstance().getSettinfo();
                        ContactConfig.initUserDirs(syncManager.context,
                                personinfo.getAccount() + "@" + oasetinfo.getEcid());
                        // message.obj must be a String or null here. Null leaves syncCounts as
                        // they were.
                        String s1 = (String) message.obj;
                        boolean dbReady = false;
                        if ((new File(s5)).exists()) {
                            MemberHelper.getInstance(syncManager.context.getApplicationContext());
                            dbReady = MemberHelper.checkColumn("org_member_expend", "attribute_key", "TEXT") == 2;
                        }
                        // A missing or outdated database is treated as empty. All member, group
                        // and privilege version keys go back to "0", and "111" forces every stage,
                        // giving a full sync.
                        if (!dbReady) {
                            android.util.Log.d(ContactSyncManager.TAG, "reset data table and data");
                            PreferenceUtil.putString(syncManager.context, "newmemberversion", "0", false);
                            PreferenceUtil.putString(syncManager.context, "updatememberversion", "0", false);
                            PreferenceUtil.putString(syncManager.context, "deletememberversion", "0", false);
                            PreferenceUtil.putString(syncManager.context, "group.newvertion", "0", false);
                            PreferenceUtil.putString(syncManager.context, "group.updatevertion", "0", false);
                            PreferenceUtil.putString(syncManager.context, "group.deletevertion", "0", false);
                            PreferenceUtil.putString(syncManager.context, "newprivilegeversion", "0", false);
                            s1 = "111";
                            // The outdated file is deleted before initDatabase below runs. The
                            // current user is set again after the delete.
                            if ((new File(s5)).exists()) {
                                BasicDatabase.getInstance(syncManager.context, ContactConfig.clientKey).close();
                                (new File(s5)).delete();
                                ContactConfig.initUserDirs(syncManager.context,
                                        personinfo.getAccount() + "@" + oasetinfo.getEcid());
                            }
                        }
                        MemberHelper.getInstance(syncManager.context);
                        MemberHelper.initDatabase();
                        char[] requestStatus = null;
                        if (!TextUtils.isEmpty(s1))
                            requestStatus = s1.toCharArray();
                        if (requestStatus != null
                                && requestStatus.length > 0
                                && requestStatus.length <= 3) {
                            for (int i1 = 0; i1 < requestStatus.length; i1++)
                                syncManager.syncCounts[i1] = requestStatus[i1] != '1' ? 0 : 1;
                        }
                        // Stages run in a fixed order: groups (index 0), then members (1), then
                        // privileges (2). Only the first enabled one starts here; later ones are
                        // chained from the reply branches. Example: "011" skips groups and starts
                        // with syncMembers.
                        if (syncManager.syncCounts[0] > 0) {
                            syncManager.loadGroup("");
                        } else if (syncManager.syncCounts[1] > 0) {
                            ContactManager.getInstance(syncManager.context).searchMembers(
                                    syncManager.username, syncManager.resultHandler, "");
                        } else if (syncManager.syncCounts[2] > 0) {
                            syncManager.updateGroupPrivilege();
                        } else {
                            // No stage is enabled, so only friends' member pages are fetched, if
                            // any; otherwise login completes from local data.
                            ArrayList<String> arraylist2 = new ArrayList<>();
                            if ((new File(s5)).exists()) {
                                MemberHelper.getInstance(syncManager.context);
                                MemberHelper.initDatabase();
                                arraylist2 = syncManager.getFriendList();
                            }
                            if (arraylist2 != null && arraylist2.size() > 0) {
                                for (String x : arraylist2) {
                                    if (!ContactManager.getInstance(syncManager.context).pendingList.contains(x))
                                        ContactManager.getInstance(syncManager.context).pendingList.add(x);
                                }
                                ContactManager.getInstance(syncManager.context).searchMembers(
                                        syncManager.username, syncManager.resultHandler, "");
                            } else {
                                syncManager.lastSyncTime = Calendar.getInstance();
                                ContactManager.getInstance(syncManager.context).loadGroups(
                                        syncManager.resultHandler, syncManager.username);
                                ContactManager.getInstance(syncManager.context).loadFriends(
                                        syncManager.username, syncManager.resultHandler);
                                syncManager.fetchByName(syncManager.username, syncManager.resultHandler);
                                syncManager.loginStatus = 2;
                                if (syncManager.initializing) {
                                    syncManager.initializing = false;
                                    Message message2 = new Message();
                                    message2.what = 1000;
                                    message2.obj = message.obj;
                                    if (syncManager.callbackHandler != null) {
                                        syncManager.callbackHandler.handleMessage(message2);
                                        syncManager.callbackHandler = null;
                                    }
                                }
                                if (syncManager.syncPending) {
                                    syncManager.syncPending = false;
                                    Message message2 = new Message();
                                    message2.what = 1;
                                    message2.obj = message.obj;
                                    message2.arg2 = -1;
                                    if (syncManager.loginHandler != null) {
                                        syncManager.loginHandler.handleMessage(message2);
                                        syncManager.loginHandler = null;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }

            case 1001: {
                // Retries the login while pendingCount is 0 or 1. The first two failures each
                // trigger one more attempt, and the third gives up. The 1000 branch sets the
                // counter back to 0.
                if (syncManager.pendingCount < 2) {
                    syncManager.pendingCount++;
                    syncManager.loginContact(syncManager.resultHandler, true);
                    return;
                }
                syncManager.pendingCount = 0;
                // Giving up drops the session token. loginStatus becomes 3 only when a callback
                // was waiting.
                ContactConfig.serverUrl = null;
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
                if (message.obj != null && (message.obj instanceof String)) {
                    android.util.Log.d(ContactSyncManager.TAG,
                            "Constants.LOGIN_ERROR----" + (String) message.obj);
                }
                break;
            }

            case 1002:
                // Moves to the next enabled stage after groups: members, then privileges,
                // otherwise finishSync. The members request returns early, so the break is not
                // reached.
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

            case 1003: {
                // Ends the run. A waiting callback gets what = 1001 and loginStatus becomes 4; the
                // change broadcast goes out; and the refresh listener gets what = -1 with arg2 = 1
                // if data changed, else -1. Branches 1005, 1009, 1053, 1079 and 1089 send the same
                // notifications, in varying order.
                if (syncManager.initializing) {
                    syncManager.initializing = false;
                    syncManager.loginStatus = 4;
                    Message message3 = new Message();
                    message3.what = 1001;
                    message3.obj = message.obj;
                    if (syncManager.callbackHandler != null) {
                        syncManager.callbackHandler.handleMessage(message3);
                        syncManager.callbackHandler = null;
                    }
                }
                // dataChanged is only ever set here, never cleared, so a change seen earlier in
                // the same run is still reported.
                if (message.arg2 == 1)
                    syncManager.dataChanged = true;
                syncManager.initStatus = 0;
                syncManager.lastSyncTime = Calendar.getInstance();
                syncManager.sendDataChangeBroadcast(syncManager.dataChanged);
                if (syncManager.syncPending) {
                    syncManager.syncPending = false;
                    Message message4 = new Message();
                    message4.what = -1;
                    message4.obj = message.obj;
                    message4.arg2 = !syncManager.dataChanged ? -1 : 1;
                    if (syncManager.loginHandler != null) {
                        syncManager.loginHandler.handleMessage(message4);
                        syncManager.loginHandler = null;
                    }
                }
                break;
            }

            case 1004:
                android.util.Log.d(ContactSyncManager.TAG,
                        "GET_MEMBER_OK end " + SystemClock.currentThreadTimeMillis());
                // When memberPages is set, its pages go first, one per reply. After the last page
                // come the pendingList entries, then privileges or finishSync.
                if (memberPages != null) {
                    pageIndex++;
                    if (pageIndex <= memberPages.length) {
                        String s2 = memberPages[-1 + pageIndex];
                        ContactManager.getInstance(syncManager.context).searchMembersWithType(
                                syncManager.username, syncManager.resultHandler, s2, "2");
                        return;
                    }
                    if (ContactManager.getInstance(syncManager.context).pendingList != null
                            && ContactManager.getInstance(syncManager.context).pendingList.size() > 0) {
                        // The entry is removed only after its request is issued, and each reply
                        // consumes exactly one entry. For example, ["a", "b"] yields a request for
                        // "a", then one for "b" on the next reply.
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

            case 1005: {
                // Pending entries are dropped so no further member pages are requested after this
                // reply.
                ContactManager.getInstance(syncManager.context).pendingList.clear();
                // In "dbfile" mode, arg1 == 1 switches to fetching a full database instead of
                // ending the run. The callback and refresh listener stay pending for that
                // download.
                if (message.arg1 == 1
                        && "dbfile".equals(ContactConfig.userId)) {
                    android.util.Log.d("dashujushijian2",
                            "下载地址获取开始" + System.currentTimeMillis());
                    syncManager.requestPrivileges();
                    return;
                }
                if (message.arg2 == 1)
                    syncManager.dataChanged = true;
                syncManager.lastSyncTime = Calendar.getInstance();
                syncManager.sendDataChangeBroadcast(syncManager.dataChanged);
                if (syncManager.initializing) {
                    syncManager.initializing = false;
                    syncManager.loginStatus = 4;
                    Message message5 = new Message();
                    message5.what = 1001;
                    message5.obj = message.obj;
                    if (syncManager.callbackHandler != null) {
                        syncManager.callbackHandler.handleMessage(message5);
                        syncManager.callbackHandler = null;
                    }
                }
                if (syncManager.syncPending) {
                    syncManager.syncPending = false;
                    Message message6 = new Message();
                    message6.what = -1;
                    message6.obj = message.obj;
                    message6.arg2 = !syncManager.dataChanged ? -1 : 1;
                    if (syncManager.loginHandler != null) {
                        syncManager.loginHandler.handleMessage(message6);
                        syncManager.loginHandler = null;
                    }
                }
                break;
            }

            // Same paging as 1004, except that when memberPages is set and exhausted, it goes
            // straight to finishSync without checking the privileges stage.
            case 1008:
                android.util.Log.d(ContactSyncManager.TAG,
                        "GET_CHANGED_MEMBER_OK end " + SystemClock.currentThreadTimeMillis());
                if (memberPages != null) {
                    pageIndex++;
                    if (pageIndex <= memberPages.length) {
                        String s3 = memberPages[-1 + pageIndex];
                        ContactManager.getInstance(syncManager.context).searchMembersWithType(
                                syncManager.username, syncManager.resultHandler, s3, "2");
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

            case 1009: {
                // Same as 1005, except lastSyncTime is not updated.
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
                    Message loginmessage2 = new Message();
                    loginmessage2.what = 1001;
                    loginmessage2.obj = message.obj;
                    if (syncManager.callbackHandler != null) {
                        syncManager.callbackHandler.handleMessage(loginmessage2);
                        syncManager.callbackHandler = null;
                    }
                }
                if (syncManager.syncPending) {
                    syncManager.syncPending = false;
                    Message message8 = new Message();
                    message8.what = -1;
                    message8.obj = message.obj;
                    message8.arg2 = !syncManager.dataChanged ? -1 : 1;
                    if (syncManager.loginHandler != null) {
                        syncManager.loginHandler.handleMessage(message8);
                        syncManager.loginHandler = null;
                    }
                }
                break;
            }

            case 1014: {
                String s6 = ContactManager.getInstance(syncManager.context).getDataPath();
                PreferenceUtil.putString(syncManager.context, "contact_login_enterid", s6, false);
                ContactManager.getInstance(syncManager.context).searchMembers(
                        syncManager.username, syncManager.resultHandler, "");
                break;
            }

            case 1015:
                syncManager.sendDataChangeBroadcast(syncManager.dataChanged);
                syncManager.resetDatabaseAsync(message);
                break;

            case 1048: {
                syncManager.dataChanged = true;
                // Searches the current page. With no pages, or pageIndex past the end, an empty
                // string is passed.
                String s7 = memberPages != null && pageIndex <= memberPages.length
                        ? memberPages[-1 + pageIndex] : "";
                MemberHelper.getInstance(syncManager.context).startMemberSearch(
                        syncManager.username, syncManager.resultHandler, s7, "2");
                break;
            }

            case 1049:
                syncManager.dataChanged = true;
                syncManager.loadGroup("");
                break;

            case 1050:
                syncManager.loadGroup("");
                syncManager.dataChanged = true;
                break;

            case 1051:
                syncManager.dataChanged = true;
                ContactManager.getInstance(syncManager.context).searchMembers(
                        syncManager.username, syncManager.resultHandler, "");
                break;

            case 1052:
                // Friends from the database are merged into pendingList before syncMembers, so
                // their pages follow in the 1004 and 1008 branches.
                if (syncManager.syncCounts[1] > 0) {
                    MemberHelper.getInstance(syncManager.context);
                    MemberHelper.initDatabase();
                    ArrayList<String> arraylist3 = syncManager.getFriendList();
                    if (arraylist3 != null && arraylist3.size() > 0) {
                        for (String x : arraylist3) {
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

            case 1053: {
                if (message.arg2 == 1)
                    syncManager.dataChanged = true;
                syncManager.lastSyncTime = Calendar.getInstance();
                syncManager.initStatus = 0;
                syncManager.sendDataChangeBroadcast(syncManager.dataChanged);
                if (syncManager.initializing) {
                    syncManager.initializing = false;
                    syncManager.loginStatus = 4;
                    Message loginmessage1 = new Message();
                    loginmessage1.what = 1001;
                    loginmessage1.obj = message.obj;
                    if (syncManager.callbackHandler != null) {
                        syncManager.callbackHandler.handleMessage(loginmessage1);
                        syncManager.callbackHandler = null;
                    }
                }
                if (syncManager.syncPending) {
                    syncManager.syncPending = false;
                    Message message7 = new Message();
                    message7.what = -1;
                    message7.obj = message.obj;
                    message7.arg2 = !syncManager.dataChanged ? -1 : 1;
                    if (syncManager.loginHandler != null) {
                        syncManager.loginHandler.handleMessage(message7);
                        syncManager.loginHandler = null;
                    }
                }
                break;
            }

            case 1054:
                android.util.Log.d(ContactSyncManager.TAG, "GET_IMFREQUENTCONTACT_OK");
                break;

            case 1055:
                android.util.Log.d(ContactSyncManager.TAG,
                        "GET_IMFREQUENTCONTACT_ERROR+\n" + message.obj);
                break;

            case 1078:
                // Local members, groups and privileges are all cleared before restartSync is
                // called.
                ContactManager.getInstance(syncManager.context).saveMemberVersions();
                ContactManager.getInstance(syncManager.context).saveGroupVersions();
                ContactManager.getInstance(syncManager.context).savePrivilegeVersions();
                syncManager.login(syncManager.resultHandler);
                break;

            case 1079: {
                syncManager.lastSyncTime = Calendar.getInstance();
                syncManager.sendDataChangeBroadcast(syncManager.dataChanged);
                if (syncManager.initializing) {
                    syncManager.initializing = false;
                    syncManager.loginStatus = 4;
                    Message loginmessage8 = new Message();
                    loginmessage8.what = 1001;
                    loginmessage8.obj = message.obj;
                    if (syncManager.callbackHandler != null) {
                        syncManager.callbackHandler.handleMessage(loginmessage8);
                        syncManager.callbackHandler = null;
                    }
                }
                if (syncManager.syncPending) {
                    syncManager.syncPending = false;
                    Message message20 = new Message();
                    message20.what = -1;
                    message20.obj = message.obj;
                    message20.arg2 = !syncManager.dataChanged ? -1 : 1;
                    if (syncManager.loginHandler != null) {
                        syncManager.loginHandler.handleMessage(message20);
                        syncManager.loginHandler = null;
                    }
                }
                break;
            }

            case 1084:
                android.util.Log.d(ContactSyncManager.TAG, "GET_UNTDISTURB_OK");
                break;

            case 1085:
                android.util.Log.d(ContactSyncManager.TAG, "GET_UNTDISTURB_ERROR");
                break;

            case 1088:
                android.util.Log.d("Constants.RESETDB",
                        "Constants.GET_PRIVILEGE_OK ----Constants.RESETDB");
                syncManager.resetDatabaseAsync(message);
                break;

            case 1089: {
                if (message.arg2 == 1)
                    syncManager.dataChanged = true;
                syncManager.sendDataChangeBroadcast(syncManager.dataChanged);
                if (syncManager.initializing) {
                    syncManager.initializing = false;
                    syncManager.loginStatus = 4;
                    Message loginmessage6 = new Message();
                    loginmessage6.what = 1001;
                    loginmessage6.obj = message.obj;
                    if (syncManager.callbackHandler != null) {
                        syncManager.callbackHandler.handleMessage(loginmessage6);
                        syncManager.callbackHandler = null;
                    }
                }
                if (syncManager.syncPending) {
                    syncManager.syncPending = false;
                    Message message18 = new Message();
                    message18.what = -1;
                    message18.obj = message.obj;
                    message18.arg2 = !syncManager.dataChanged ? -1 : 1;
                    if (syncManager.loginHandler != null) {
                        syncManager.loginHandler.handleMessage(message18);
                        syncManager.loginHandler = null;
                    }
                }
                break;
            }

            case 1090: {
                Log.d("check option data");
                // checkState 2 marks a check in progress. The 1092 branch looks for it to decide
                // how to report.
                syncManager.initStatus = 2;
                String s8 = (String) message.obj;

                MemberHelper.getInstance(syncManager.context);
                String dbDirectory;
                if (MemberHelper.getDbDirectory().endsWith("/")) {
                    MemberHelper.getInstance(syncManager.context);
                    dbDirectory = MemberHelper.getDbDirectory();
                } else {
                    MemberHelper.getInstance(syncManager.context);
                    dbDirectory = MemberHelper.getDbDirectory() + "/";
                }
                String s9 = dbDirectory + ContactConfig.dbName;
                if (message.arg1 == 1 && (new File(s9)).exists()) {
                }
                boolean dbReady = false;
                if ((new File(s9)).exists()) {
                    MemberHelper.getInstance(syncManager.context.getApplicationContext());
                    dbReady = MemberHelper.checkColumn("org_member_expend", "attribute_key", "TEXT") == 2;
                }
                // Same reset as at login: a missing or outdated database zeroes the version keys
                // and forces all three stages. Unlike login, the file is kept.
                if (!dbReady) {
                    PreferenceUtil.putString(syncManager.context, "newmemberversion", "0", false);
                    PreferenceUtil.putString(syncManager.context, "updatememberversion", "0", false);
                    PreferenceUtil.putString(syncManager.context, "deletememberversion", "0", false);
                    PreferenceUtil.putString(syncManager.context, "group.newvertion", "0", false);
                    PreferenceUtil.putString(syncManager.context, "group.updatevertion", "0", false);
                    PreferenceUtil.putString(syncManager.context, "group.deletevertion", "0", false);
                    PreferenceUtil.putString(syncManager.context, "newprivilegeversion", "0", false);
                    s8 = "111";
                }
                char ac[] = null;
                if (!TextUtils.isEmpty(s8))
                    ac = s8.toCharArray();
                // flag records whether any stage is enabled. "000", or an empty or over-long
                // string, leaves it false.
                boolean flag = false;
                if (ac != null && ac.length > 0 && ac.length <= 3) {
                    for (int j = 0; j < ac.length; j++) {
                        syncManager.syncCounts[j] = ac[j] != '1' ? 0 : 1;
                        if (ac[j] == '1') {
                            flag = true;
                        }
                    }
                }
                Bundle bundle = message.getData();
                // A "dburl" entry in the message data forces a download even when the local
                // database is current.
                String s10 = bundle != null && bundle.containsKey("dburl")
                        ? bundle.getString("dburl") : null;
                if ("dbfile".equals(ContactConfig.userId)) {
                    boolean skipDownload = false;
                    // The download is skipped only when the file exists, has the expected column,
                    // no "dburl" was supplied and arg1 is not 1. Otherwise fetchDatabaseUrl is
                    // called and handling ends here.
                    if ((new File(s9)).exists()) {
                        MemberHelper.getInstance(syncManager.context.getApplicationContext());
                        if (MemberHelper.checkColumn("org_member_expend", "attribute_key", "TEXT") == 2
                                && s10 == null && message.arg1 != 1) {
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
                // Nothing to sync, so local data is reloaded and the result reported right away.
                if (!flag) {
                    // Outside lite mode, arg2 10 or 11 resets privileges in the local database.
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
                    // refreshPending is cleared unconditionally. A waiting callback gets what =
                    // 1000. Only when none is waiting does loginHandler get what = 1 with arg2 =
                    // -1.
                    syncManager.syncPending = false;
                    Message loginmessage11 = new Message();
                    if (syncManager.loginStatus != 2) {
                        syncManager.loginStatus = 2;
                    }
                    if (syncManager.initializing) {
                        syncManager.initializing = false;
                        loginmessage11.what = 1000;
                        loginmessage11.obj = message.obj;
                        if (syncManager.callbackHandler != null) {
                            syncManager.callbackHandler.handleMessage(loginmessage11);
                            syncManager.callbackHandler = null;
                        }
                    } else if (syncManager.loginHandler != null) {
                        loginmessage11.what = 1;
                        loginmessage11.obj = message.obj;
                        loginmessage11.arg2 = -1;
                        android.util.Log.d(ContactSyncManager.TAG, "GET_CHECK_OK 1");
                        syncManager.loginHandler.handleMessage(loginmessage11);
                        syncManager.loginHandler = null;
                    }
                    break;
                }
                android.util.Log.d(ContactSyncManager.TAG, "GET_CHECK_OK 2");
                // Starts the first enabled stage; the rest are chained from their reply branches.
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

            case 1091:
                syncManager.initStatus = 0;
                // The callback gets what = -1 here, unlike the 1001 sent by the other ending
                // branches.
                if (syncManager.initializing) {
                    syncManager.loginStatus = 4;
                    syncManager.initializing = false;
                    Message message9 = new Message();
                    message9.what = -1;
                    message9.obj = message.obj;
                    if (syncManager.callbackHandler != null) {
                        syncManager.callbackHandler.handleMessage(message9);
                        syncManager.callbackHandler = null;
                    }
                }
                break;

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
                PersonInfo personinfo = Global.getInstance().getPersonInfo();
                // Expects Global to hold person info with a non-null account. The lookup uses its
                // lower-case form.
                EnterDetailInfo enterdetailinfo = ContactManager.getInstance(syncManager.context)
                        .getMemberByAccount(personinfo.getAccount().toLowerCase());
                if (enterdetailinfo != null) {
                    ContactConfig.clientType = enterdetailinfo.contactlevel;
                }
                syncManager.lastSyncTime = Calendar.getInstance();
                if (message.arg2 == 1)
                    syncManager.dataChanged = true;
                syncManager.sendDataChangeBroadcast(syncManager.dataChanged);
                if (syncManager.loginStatus != 2) {
                    syncManager.loginStatus = 2;
                }
                // A check started by the 1090 branch, with no waiting callback, reports arg2 = 1
                // to loginHandler whatever dataChanged holds.
                if (syncManager.initStatus == 2 && !syncManager.initializing) {
                    syncManager.initStatus = 0;
                    syncManager.syncPending = false;
                    Message loginmessage10 = new Message();
                    loginmessage10.what = 1;
                    loginmessage10.obj = message.obj;
                    loginmessage10.arg2 = 1;
                    if (syncManager.loginHandler != null) {
                        syncManager.loginHandler.handleMessage(loginmessage10);
                        syncManager.loginHandler = null;
                    }
                } else {
                    syncManager.initStatus = 0;
                    if (message.arg2 == 1)
                        syncManager.dataChanged = true;
                    // The callback receives what = 1092 rather than the 1000 or 1001 used
                    // elsewhere.
                    if (syncManager.initializing) {
                        syncManager.initializing = false;
                        Message loginmessage10 = new Message();
                        loginmessage10.what = 1092;
                        loginmessage10.obj = message.obj;
                        if (syncManager.callbackHandler != null) {
                            syncManager.callbackHandler.handleMessage(loginmessage10);
                            syncManager.callbackHandler = null;
                        }
                    }
                    if (syncManager.syncPending) {
                        syncManager.syncPending = false;
                        Message loginmessage7 = new Message();
                        loginmessage7.what = 1;
                        loginmessage7.obj = message.obj;
                        loginmessage7.arg2 = !syncManager.dataChanged ? -1 : 1;
                        if (syncManager.loginHandler != null) {
                            syncManager.loginHandler.handleMessage(loginmessage7);
                            syncManager.loginHandler = null;
                        }
                        // Breaking here skips the reset below, so dataChanged keeps its value
                        // after the refresh listener is told.
                        break;
                    }
                }
                // Reached after the check path, or when no refresh listener was waiting. The next
                // run then starts with dataChanged false.
                syncManager.dataChanged = false;
                break;
            }

            case 1095:
                syncManager.requestByKey(syncManager.resultHandler, syncManager.username, "0");
                ContactManager.getInstance(syncManager.context).loadFriends(
                        syncManager.username, syncManager.resultHandler);
                break;
        }
    }
}
