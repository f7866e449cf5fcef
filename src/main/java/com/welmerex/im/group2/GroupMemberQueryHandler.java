/*
 * Finishes a group event notice once a contact lookup answers. On message code 1111 it merges
 * looked-up names into the map shared with GroupManager.sendGroupEvent and reads the operator's
 * and member's names. It then saves the event text for actionType through
 * GroupManager.sendGroupMessage, in some cases also passing a text to ImManager.markChannelRead.
 * The action cases follow the synchronous branch of sendGroupEvent except case 4. Other message
 * codes are ignored.
 */
package com.welmerex.im.group2;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.manager.ImManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.HashMap;

final class GroupMemberQueryHandler extends Handler {
    /**
     * groupName receives the member account from sendGroupEvent and is used as a map key;
     * operatorAccount receives the owner or acting account.
     */
    GroupMemberQueryHandler(HashMap memberNames, String operatorAccount, String groupName, int actionType, String groupId, int requestCode, Handler callback) {
        this.memberNames = memberNames;
        this.operatorAccount = operatorAccount;
        this.groupName = groupName;
        this.actionType = actionType;
        this.groupId = groupId;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
            case 1111:
                new EnterDetailInfo();
                new ArrayList();
                // A null result list skips the merge, and names already stored by sendGroupEvent
                // are still used.
                ArrayList results = (ArrayList)msg.obj;
                if(results != null) {
                    for(int i = 0; i < results.size(); ++i) {
                        EnterDetailInfo info = (EnterDetailInfo)results.get(i);
                        this.memberNames.put(info.im_account, info.mName);
                    }
                }

                // sessionName holds the operator's display name. Either lookup yields null when
                // the account was never found, and the text then contains null.
                String sessionName = (String)this.memberNames.get(this.operatorAccount);
                String memberName = (String)this.memberNames.get(this.groupName);
                switch(this.actionType) {
                    case 1:
                        GroupManager.sendGroupMessage(this.groupId, AppUtils.getString2(R.string.im_groupmessage_creategroupsuc), this.requestCode, this.callback);
                        break;
                    case 2:
                        GroupManager.sendGroupMessage(this.groupId, AppUtils.getString2(R.string.im_groupmessage_youarethegroupmember), this.requestCode, this.callback);
                        break;
                    case 3:
                        // Both branches of case 3 save the same invite text naming the member.
                        if(this.operatorAccount != null && this.operatorAccount.equals(ImUtils.getCurrentAccount())) {
                            GroupManager.sendGroupMessage(this.groupId, AppUtils.getString2(R.string.im_groupmessage_invite) + memberName + AppUtils.getString2(R.string.im_groupmessage_joingroup), this.requestCode, this.callback);
                            break;
                        }

                        GroupManager.sendGroupMessage(this.groupId, AppUtils.getString2(R.string.im_groupmessage_invite) + memberName + AppUtils.getString2(R.string.im_groupmessage_joingroup), this.requestCode, this.callback);
                        break;
                    case 4:
                        // Unlike the synchronous branch, removal by the current account both saves
                        // a self-phrased group message and passes a text to markChannelRead.
                        // Removal by someone else names the operator.
                        if(this.operatorAccount != null && this.operatorAccount.equals(ImUtils.getCurrentAccount())) {
                            GroupManager.sendGroupMessage(this.groupId, AppUtils.getString2(R.string.im_groupmessage_youdo) + memberName + AppUtils.getString2(R.string.im_groupmessage_removegroup), this.requestCode, this.callback);
                            ImManager.getInstance().markChannelRead(ContactConfig.lastModified, this.groupId, ContactConfig.account + AppUtils.getString2(R.string.im_groupmessage_do) + memberName + AppUtils.getString2(R.string.im_groupmessage_removegroup), "");
                        } else {
                            GroupManager.sendGroupMessage(this.groupId, sessionName + AppUtils.getString2(R.string.im_groupmessage_do) + memberName + AppUtils.getString2(R.string.im_groupmessage_removegroup), this.requestCode, this.callback);
                        }
                        break;
                    case 5:
                        // Leaving writes the self-phrased exit text for markChannelRead before
                        // saving the member's exit message.
                        ImManager.getInstance().markChannelRead(ContactConfig.lastModified, this.groupId, ContactConfig.account + AppUtils.getString2(R.string.im_groupmessage_exitgroup), "");
                        GroupManager.sendGroupMessage(this.groupId, memberName + AppUtils.getString2(R.string.im_groupmessage_exitgroup), this.requestCode, this.callback);
                        break;
                    case 6:
                        // The group's title comes from ImMessageUtils.getSessionName at handling
                        // time, not from the lookup.
                        String groupTitle = ImMessageUtils.getSessionName(this.groupId);
                        GroupManager.sendGroupMessage(this.groupId, memberName + AppUtils.getString2(R.string.im_groupmessage_group) + groupTitle + AppUtils.getString2(R.string.im_groupmessage_hasdissovle), this.requestCode, this.callback);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Same map object as the caller's, keyed by IM account with display names as values.
     */
    final HashMap memberNames;
    final String operatorAccount;
    final String groupName;
    /**
     * Event code from sendGroupEvent, 1 to 6; other values save nothing.
     */
    final int actionType;
    final String groupId;
    final int requestCode;
    final Handler callback;
}
