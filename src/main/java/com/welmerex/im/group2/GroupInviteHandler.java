/*
 * Finishes an invite notice once a contact lookup answers. It merges looked-up names into the
 * member-name map it shares with GroupManager.sendInviteMessage and joins the invited accounts'
 * names. It then saves a group message through GroupManager.sendGroupMessage and passes a matching
 * text to ImManager.markChannelRead. Both handled message codes build the same text, and only one
 * of them first merges results from msg.obj.
 */
package com.welmerex.im.group2;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.manager.ImManager;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.HashMap;

final class GroupInviteHandler extends Handler {
    GroupInviteHandler(HashMap memberNames, String[] accounts, String groupId, int requestCode, Handler callback) {
        this.memberNames = memberNames;
        this.accounts = accounts;
        this.groupId = groupId;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        int index = 0;
        super.handleMessage(msg);
        String names;
        switch(msg.what) {
            case 1111:
                new EnterDetailInfo();
                new ArrayList();
                // msg.obj is expected to be a list of EnterDetailInfo. A null list skips the merge
                // and leaves only the names already stored by sendInviteMessage.
                ArrayList results = (ArrayList)msg.obj;
                if(results != null) {
                    for(int i = 0; i < results.size(); ++i) {
                        EnterDetailInfo info = (EnterDetailInfo)results.get(i);
                        this.memberNames.put(info.im_account, info.mName);
                    }
                }

                names = "";

                // Joins names in account order with '、 ' between them, e.g. accounts a and b named
                // Ann and Bob give 'Ann、 Bob'; an account missing from the map contributes the
                // text null.
                for(; index < this.accounts.length; ++index) {
                    if(index == 0) {
                        names = names + (String)this.memberNames.get(this.accounts[index]);
                    } else {
                        names = names + "、 " + (String)this.memberNames.get(this.accounts[index]);
                    }
                }

                GroupManager.sendGroupMessage(this.groupId, AppUtils.getString2(R.string.im_groupmessage_youinvite) + names + AppUtils.getString2(R.string.im_groupmessage_joingroup), this.requestCode, this.callback);
                ImManager.getInstance().markChannelRead(ContactConfig.lastModified, this.groupId, ContactConfig.account + AppUtils.getString2(R.string.im_groupmessage_do) + names + AppUtils.getString2(R.string.im_groupmessage_joingroup), "");
                break;
            case 1112:
                // Builds the text from the map as it stands, with no merge from msg.obj.
                names = "";

                for(; index < this.accounts.length; ++index) {
                    if(index == 0) {
                        names = names + (String)this.memberNames.get(this.accounts[index]);
                    } else {
                        names = names + "、 " + (String)this.memberNames.get(this.accounts[index]);
                    }
                }

                GroupManager.sendGroupMessage(this.groupId, AppUtils.getString2(R.string.im_groupmessage_youinvite) + names + AppUtils.getString2(R.string.im_groupmessage_joingroup), this.requestCode, this.callback);
                ImManager.getInstance().markChannelRead(ContactConfig.lastModified, this.groupId, ContactConfig.account + AppUtils.getString2(R.string.im_groupmessage_do) + names + AppUtils.getString2(R.string.im_groupmessage_joingroup), "");
                break;
            default:
                break;
        }

    }

    /**
     * Same map object as the caller's, which adds entries after the lookup starts; keys are IM
     * accounts and values are display names.
     */
    final HashMap memberNames;
    final String[] accounts;
    final String groupId;
    final int requestCode;
    final Handler callback;
}
