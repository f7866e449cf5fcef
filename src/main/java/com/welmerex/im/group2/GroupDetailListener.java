/*
 * Saves the group detail the SDK returns for loadGroupDetail, then posts the requested group id,
 * as a String, on the default EventBus so subscribers can reload it. An error code other than 200,
 * or a null group, saves and posts nothing.
 */
package com.welmerex.im.group2;

import com.welmerex.common.components.eventbus.EventBus;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;

class GroupDetailListener implements ECGroupManager.OnGetGroupDetailListener {
    final GroupManager2 owner;
    final String groupId;
    
    GroupDetailListener(GroupManager2 owner, String groupId) {
        super();
        this.owner = owner;
        this.groupId = groupId;
    }
    
    @Override
    public void onGetGroupDetailComplete(ECError error, ECGroup group) {
        GroupManager2.getInstance();
        if (GroupManager2.isSuccess(error) && group != null) {
            GroupUtils.saveSdkGroup(GroupManager2.context, group, 0, null);
            EventBus.getDefault().post(this.groupId);
        }
    }
    
}
