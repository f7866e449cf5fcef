/*
 * Worker thread that refreshes ImUtils.tempList with the IM groups from ContactSyncManager, then
 * for each group reads member entries from ImDataManager, moves the group owner to the front and
 * collects the avatar values of the first five members. Lists with at least two avatars go into
 * IMGroupInfoActivity.groupHandlers keyed by im_groupid, and the thread ends by sending 1027 to
 * ImUtils.mainHandler.
 */
package com.welmerex.util;

import com.welmerex.contact.connect.response.GetIMGroupResponse;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;

import java.util.ArrayList;

final class GroupMemberLoader extends Thread {
    final ContactSyncManager provider;

    GroupMemberLoader(ContactSyncManager manager1) {
        provider = manager1;
    }

    public void run() {
        // GroupAvatarLoader iterates this same static list, so it sees these groups only after
        // this line runs.
        ImUtils.tempList = provider.getIMGroups();
        for (int i = 0; i < ImUtils.tempList.size(); i++) {
            java.util.ArrayList arraylist = new ArrayList<>();
            java.util.List list = ImDataManager.getInstance(Global.getInstance().getContext()).getGroupPuzzles(((GetIMGroupResponse.IMGroupInfo) ImUtils.tempList.get(i)).im_groupid);
            java.util.List avatarlist = new ArrayList<>();
            if (list.size() >= 1) {
                com.welmerex.im.iminfo.GroupInfo groupinfo = ImDataManager.getInstance(Global.getInstance().getContext()).getGroupById(((GetIMGroupResponse.IMGroupInfo) ImUtils.tempList.get(i)).im_groupid);
                // 群主排在第一位
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j) != null) {
                        // Null entries are dropped; an owner entry is inserted at index 0, so it
                        // is among the five taken.
                        if (groupinfo != null && groupinfo.getOwner().equals(((com.welmerex.im.iminfo.GroupMemberInfo) list.get(j)).getImAccount()))
                            avatarlist.add(0, list.get(j));
                        else
                            avatarlist.add(list.get(j));
                    }
                }

                int avatarCount;
                // At most five avatars, e.g. 8 members gives avatarCount = 5.
                if (avatarlist.size() >= 5) {
                    avatarCount = 5;
                } else {
                    avatarCount = avatarlist.size();
                }
                // Null members and null avatars inside the first five slots are skipped, not
                // replaced from later ones: five members with two null avatars yield three.
                for (int l = 0; l < avatarCount; l++) {
                    if (avatarlist.get(l) != null && ((com.welmerex.im.iminfo.GroupMemberInfo) avatarlist.get(l)).avatar != null) {
                        arraylist.add(((com.welmerex.im.iminfo.GroupMemberInfo) avatarlist.get(l)).avatar);
                    }
                }

                // Groups with fewer than two avatars leave any existing map entry as it was.
                if (arraylist.size() > 1) {
                    com.welmerex.mobileark.ui.activity.im.IMGroupInfoActivity.groupHandlers.put(((GetIMGroupResponse.IMGroupInfo) ImUtils.tempList.get(i)).im_groupid, arraylist);
                }
            }
        }

        ImUtils.mainHandler.sendEmptyMessage(1027);
    }
}
