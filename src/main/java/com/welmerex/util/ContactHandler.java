/*
 * Handles two messages that trim and resolve the shared ImUtils.lastKey account list into
 * ImUtils.tempMap. Message 1026 either starts an online contact search, whose results go to
 * ImUtils.notifyHandler, or looks the accounts up locally and posts 1111 to that handler itself.
 * Message 1111 stores any online results and then starts a GroupAvatarLoader bound to this
 * handler. All state lives in static ImUtils fields, so lastKey must be set before 1026 arrives.
 */
package com.welmerex.util;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;

import java.util.ArrayList;

final class ContactHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1026:
                ArrayList<EnterDetailInfo> list1 = new ArrayList();
                if (ImUtils.isContactOnline) {
                    // Drops the last character of lastKey in place, for example "a,b," becomes
                    // "a,b"; handling 1026 a second time would trim another character.
                    if (StringValidator.allNotBlank(new String[]{ImUtils.lastKey})
                            && ImUtils.lastKey.length() > 0) {
                        ImUtils.lastKey = ImUtils.lastKey.substring(0,
                                ImUtils.lastKey.length() - 1);
                        // The search key is the trimmed lastKey, and the second argument joins
                        // account and ecid with "@", for example account "u1" and ecid "9" give
                        // "u1@9".
                        ContactSyncManager.getInstance().searchContacts(ImUtils.lastKey,
                                Global.getInstance().getPersonInfo().getAccount()
                                        + "@"
                                        + Global.getInstance().getSettinfo()
                                                .getEcid(), ImUtils.notifyHandler);
                    }
                } else {
                    if (StringValidator.allNotBlank(new String[]{ImUtils.lastKey})
                            && ImUtils.lastKey.length() > 0) {
                        ImUtils.lastKey = ImUtils.lastKey.substring(0,
                                ImUtils.lastKey.length() - 1);
                    }
                    // Splitting "a,b" gives accounts ["a","b"]; an empty key still yields one
                    // empty entry, so the size check below passes.
                    String[] array_accounts = ImUtils.lastKey.split(",");
                    ArrayList<String> accounts = new ArrayList<String>();
                    for (int i = 0; i < array_accounts.length; i++) {
                        accounts.add(array_accounts[i]);
                    }
                    if (accounts != null && accounts.size() > 0) {
                        EnterDetailInfo detailInfo = new EnterDetailInfo();
                        // The local query runs only once the contact store reports ready;
                        // otherwise list1 stays empty and only the 1111 message is sent.
                        if (ContactSyncManager.getInstance().isContactReady()) {
                            list1 = ContactSyncManager.getInstance().queryContactsByList(accounts);
                        }
                        if (list1 != null && list1.size() > 0) {
                            for (int i = 0; i < list1.size(); i++) {
                                detailInfo = list1.get(i);
                                String account = detailInfo.im_account;
                                // Keyed by im_account, so a later entry with the same account
                                // replaces an earlier one.
                                ImUtils.tempMap.put(account, detailInfo);
                            }
                        }
                        ImUtils.notifyHandler.sendEmptyMessage(1111);
                    }
                }
                break;
            case 1111:
                EnterDetailInfo info = new EnterDetailInfo();
                ArrayList<EnterDetailInfo> list = new ArrayList<EnterDetailInfo>();
                if (ImUtils.isContactOnline) {
                    // In online mode msg.obj is expected to be an ArrayList of EnterDetailInfo; a
                    // null list skips storing, but the avatar loader below still starts.
                    list = (ArrayList<EnterDetailInfo>) msg.obj;
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            info = list.get(i);
                            ImUtils.tempMap.put(info.im_account, info);
                            // Each online result is saved through ImDataManager in addition to
                            // being put in the in-memory map.
                            ImDataManager.getInstance(Global.getInstance().getContext()).saveContact(info,
                                            0, null);
                        }
                    }
                }
                // Runs whether or not any contacts were found, and receives this handler.
                GroupAvatarLoader groupAvatarLoader = new GroupAvatarLoader(this);
                groupAvatarLoader.start();
                break;
        }
    }
}
