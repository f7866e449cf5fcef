/*
 * Turns the SDK's list of the user's groups into a list of group ids, in the SDK's order, for the
 * callback given to queryOwnGroups.
 */
package com.welmerex.im.group2;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.ArrayList;
import java.util.List;

class OwnGroupIdsListener implements
        ECGroupManager.OnQueryOwnGroupsListener {

    final GroupManager2 owner;
    final GroupListCallback callback;

    OwnGroupIdsListener(GroupManager2 owner,
            GroupListCallback callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onQueryOwnGroupsComplete(ECError error, List<ECGroup> groupList) {
        if (200 == error.errorCode) {
            List<String> groupIds = new ArrayList<>();
            // A successful query with a null or empty list still reports true with an empty list;
            // only an error code other than 200 gives false and null.
            if (groupList != null && groupList.size() > 0) {
                for (int i = 0; i < groupList.size(); i++) {
                    groupIds.add(groupList.get(i).getGroupId());
                }
            }
            callback.onResult(true, groupIds);
        } else {
            callback.onResult(false, null);
        }
    }
}
