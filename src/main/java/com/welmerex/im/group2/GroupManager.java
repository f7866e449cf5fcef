/*
 * Turns group events into local system messages in a group's conversation; most event texts are
 * saved through sendGroupMessage and many are paired with a text passed to
 * ImManager.markChannelRead. When ContactConfig.isDirty is false, display names come synchronously
 * from ImMessageUtils.getSenderName. When it is true, ContactSyncManager.searchContacts gathers
 * names into a map shared with GroupMemberQueryHandler or GroupInviteHandler, which build and save
 * the text once the lookup answers. Instance methods handle notice and name changes and pass their
 * saves a GroupNoticeHandler.
 */
package com.welmerex.im.group2;

import android.content.Intent;
import android.os.Handler;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.manager.ImManager;
import com.welmerex.im.iminfo.GroupInfo;
import com.welmerex.im.iminfo.SessionInfo;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class GroupManager {

    /**
     * Lazily creates a single shared instance on the first call and returns it afterwards.
     */
    public static GroupManager getInstance() {
        if(instance == null) {
            instance = new GroupManager();
        }

        return instance;
    }

    /**
     * action selects the event: 1 and 2 need no names, 3 to 6 use the member's name, and 4 also
     * uses the operator's. An empty who falls back to the stored group's owner.
     */
    public static void sendGroupEvent(int action, String groupId, String who, String member, int requestCode, Handler handler) {
        if(!ContactConfig.isDirty) {
            if(StringUtils.isEmpty(who)) {
                GroupInfo group = ImDataManager.getInstance(ImMessageUtils.context).getGroupById(groupId);
                if(group != null) {
                    who = group.getOwner();
                }
            }

            String operatorName = ImMessageUtils.getSenderName(who);
            String memberName = ImMessageUtils.getSenderName(member);
            switch(action) {
                case 1:
                    sendGroupMessage(groupId, AppUtils.getString2(R.string.im_groupmessage_creategroupsuc), requestCode, handler);
                    break;
                case 2:
                    sendGroupMessage(groupId, AppUtils.getString2(R.string.im_groupmessage_youarethegroupmember), requestCode, handler);
                    break;
                case 3:
                    // Both branches of this case save the same invite text naming the member.
                    if(who != null && who.equals(ImUtils.getCurrentAccount())) {
                        sendGroupMessage(groupId, AppUtils.getString2(R.string.im_groupmessage_invite) + memberName + AppUtils.getString2(R.string.im_groupmessage_joingroup), requestCode, handler);
                        break;
                    }

                    sendGroupMessage(groupId, AppUtils.getString2(R.string.im_groupmessage_invite) + memberName + AppUtils.getString2(R.string.im_groupmessage_joingroup), requestCode, handler);
                    break;
                case 4:
                    // When the current account removed the member, no group message is saved and
                    // only the self-phrased text goes to markChannelRead. Otherwise the saved text
                    // names the operator.
                    if(who != null && who.equals(ImUtils.getCurrentAccount())) {
                        ImManager.getInstance().markChannelRead(ContactConfig.lastModified, groupId, ContactConfig.account + AppUtils.getString2(R.string.im_groupmessage_do) + memberName + AppUtils.getString2(R.string.im_groupmessage_removegroup), "");
                    } else {
                        sendGroupMessage(groupId, operatorName + AppUtils.getString2(R.string.im_groupmessage_do) + memberName + AppUtils.getString2(R.string.im_groupmessage_removegroup), requestCode, handler);
                    }
                    break;
                case 5:
                    // Leaving records two texts: one phrased with ContactConfig.account for
                    // markChannelRead, and one naming the member for the group conversation.
                    ImManager.getInstance().markChannelRead(ContactConfig.lastModified, groupId, ContactConfig.account + AppUtils.getString2(R.string.im_groupmessage_exitgroup), "");
                    sendGroupMessage(groupId, memberName + AppUtils.getString2(R.string.im_groupmessage_exitgroup), requestCode, handler);
                    break;
                case 6:
                    String sessionName = ImMessageUtils.getSessionName(groupId);
                    sendGroupMessage(groupId, memberName + AppUtils.getString2(R.string.im_groupmessage_group) + sessionName + AppUtils.getString2(R.string.im_groupmessage_hasdissovle), requestCode, handler);
                    break;
                default:
                    break;
            }
        } else {
            GroupInfo group;
            String owner;
            // Same owner fallback as the synchronous branch: an empty who is replaced by the
            // stored group's owner when the group exists.
            if(StringUtils.isEmpty(who) && (group = ImDataManager.getInstance(ImMessageUtils.context).getGroupById(groupId)) != null) {
                owner = group.getOwner();
            } else {
                owner = who;
            }

            HashMap names = new HashMap();
            // Owner and member go to the lookup as one comma-separated string, e.g. 'u1,u2'.
            String accounts = owner + "," + member;
            new EnterDetailInfo();
            // Names found locally are stored now; the rest arrive through the handler.
            ArrayList found = ContactSyncManager.getInstance().searchContacts(accounts, Global.getInstance().getPersonInfo().getAccount() + "@" + Global.getInstance().getSettinfo().getEcid(), new GroupMemberQueryHandler(names, owner, member, action, groupId, requestCode, handler));
            if(found != null && found.size() > 0) {
                for(int i = 0; i < found.size(); ++i) {
                    EnterDetailInfo info = (EnterDetailInfo)found.get(i);
                    names.put(info.im_account, info.mName);
                }
            }
        }
    }

    /**
     * Builds a system message of body type 10, stamped with the current time and the current
     * account as sender, then hands it to saveGroupMsg with the caller's request code and handler.
     */
    public static void sendGroupMessage(String groupId, String text, int requestCode, Handler handler) {
        YuntxBaseMsg ybm = new YuntxBaseMsg();
        ybm.setSessionid(groupId);
        ybm.setMessagebodytype(10);
        ybm.setTimestamp(System.currentTimeMillis());
        ybm.setFrom(ImUtils.getCurrentAccount());
        ybm.setText(text);
        ImDataManager.getInstance(ImMessageUtils.context).saveGroupMsg(ybm, requestCode, handler);
    }

    public static void sendInviteMessage(String groupId, String message, String[] accounts, int requestCode, Handler handler) {
        // A null accounts array does nothing. In the synchronous branch an empty array still saves
        // a message with no names.
        if(accounts != null && accounts.length >= 0) {
            String names = "";
            if(!ContactConfig.isDirty) {
                // Names are joined with '、 ', e.g. two accounts named Ann and Bob give 'Ann、 Bob'.
                for(int i = 0; i < accounts.length; ++i) {
                    if(i == 0) {
                        names = names + ImMessageUtils.getSenderName(accounts[i]);
                    } else {
                        names = names + "、 " + ImMessageUtils.getSenderName(accounts[i]);
                    }
                }

                sendGroupMessage(groupId, AppUtils.getString2(R.string.im_groupmessage_youinvite) + names + AppUtils.getString2(R.string.im_groupmessage_joingroup), requestCode, handler);
                ImManager.getInstance().markChannelRead(ContactConfig.lastModified, groupId, ContactConfig.account + AppUtils.getString2(R.string.im_groupmessage_do) + names + AppUtils.getString2(R.string.im_groupmessage_joingroup), "");
            } else {
                HashMap memberNames = new HashMap();
                String accountList = "";

                // Every account is followed by a comma, so a and b become 'a,b,' for the lookup.
                for(int i = 0; i < accounts.length; ++i) {
                    String entry = accounts[i] + ",";
                    accountList = accountList + entry;
                }

                new EnterDetailInfo();
                ArrayList found = ContactSyncManager.getInstance().searchContacts(accountList, Global.getInstance().getPersonInfo().getAccount() + "@" + Global.getInstance().getSettinfo().getEcid(), new GroupInviteHandler(memberNames, accounts, groupId, requestCode, handler));
                if(found != null && found.size() > 0) {
                    for(int i = 0; i < found.size(); ++i) {
                        EnterDetailInfo info = (EnterDetailInfo)found.get(i);
                        memberNames.put(info.im_account, info.mName);
                    }
                }

            }
        }
    }

    /**
     * notice must not be null, since equals is called on it. Nothing happens when the group is not
     * stored or its declared notice already equals the new one.
     */
    public void updateNotice(String groupId, String notice) {
        GroupInfo group = ImDataManager.getInstance(Global.getInstance().getContext()).getGroupById(groupId);
        if(group != null && !notice.equals(group.getDeclared())) {
            ImManager.getInstance().markChannelRead(ContactConfig.lastModified, groupId, notice, "{\"declared\":0}");
            // An empty notice is only passed to markChannelRead. A non-empty one is also saved as
            // a message under request code 9, the code GroupNoticeHandler handles by calling
            // sendImNoticeBroadcast.
            if(StringUtils.isNotEmpty(notice)) {
                sendGroupMessage(groupId, AppUtils.getString2(R.string.im_groupmessage_newnotice) + notice, 9, this.handler);
            }
        }

    }

    public void notifyGroupRename(String groupId, String groupName) {
        // The text is ContactConfig.account followed by a fixed phrase and the new name in quotes;
        // it goes only to markChannelRead.
        String text = ContactConfig.account + "修改群组名称为“" + groupName + "”";
        ImManager.getInstance().markChannelRead(ContactConfig.lastModified, groupId, text, "");
        if(StringUtils.isNotEmpty(groupName)) {
        }

    }

    /**
     * groupName must not be null. An unknown group or an unchanged name does nothing; otherwise
     * the name cache, a broadcast carrying groupid and groupname, and the stored session row are
     * all updated.
     */
    public void changeGroupName(String groupId, String groupName) {
        GroupInfo group = ImDataManager.getInstance(Global.getInstance().getContext()).getGroupById(groupId);
        if(group != null && !groupName.equals(group.getName())) {
            ImMessageUtils.sessionNameCache.put(groupId, groupName);
            Intent intent = new Intent();
            intent.setAction("im_groupname_change");
            intent.putExtra("groupname", groupName);
            intent.putExtra("groupid", groupId);
            ImMessageUtils.context.sendBroadcast(intent);
            SessionInfo session = ImDataManager.getInstance(ImMessageUtils.context).getNoticeBySession(groupId);
            if(session != null) {
                session.setSessionName(groupName);
                // Request code 1 is the code GroupNoticeHandler handles with a com.fh.im.notice
                // broadcast.
                ImDataManager.getInstance(ImMessageUtils.context).saveOrUpdateNotice(session, true, 1, this.handler);
            }
        }

    }

    private static final String TAG = GroupManager.class.getSimpleName();
    private static GroupManager instance;
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates the first GroupManager.
     */
    Handler handler = new GroupNoticeHandler(this);
}
