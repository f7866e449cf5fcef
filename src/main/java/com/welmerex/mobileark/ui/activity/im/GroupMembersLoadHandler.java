/*
 * Receives the result of the ImUtils.fetchGroupMembers call made in GroupInfoHandler's 10015 case,
 * and writes it into the activity through that handler's activity field.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.contact.model.IMGroupMemberInfo;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

class GroupMembersLoadHandler extends Handler {
  final GroupInfoHandler infoHandler;

  GroupMembersLoadHandler(GroupInfoHandler handler) {
    this.infoHandler = handler;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      // Code 1 carries the fetched list. It replaces members, reschedules a single 1024 on
      // groupHandler 800 ms out to rebuild avatars, and refreshes the adapter outside delete mode.
      // It then sets the title to the label plus members.size() when groupInfo.count is non-empty.
      case 1:
        infoHandler.activity.members = (ArrayList<IMGroupMemberInfo>) msg.obj;
        infoHandler.activity.groupHandler.removeMessages(1024);
        Message msg2 = new Message();
        msg2.obj = infoHandler.activity.members;
        msg2.what = 1024;
        infoHandler.activity.groupHandler.sendMessageDelayed(msg2, 800L);
        if (infoHandler.activity.adapter != null) {
          infoHandler.activity.adapter.setMembers(infoHandler.activity.members);
          infoHandler.activity.adapter.setDeletable(false);
        }
        if (null != infoHandler.activity.groupInfo)
          if (!TextUtils.isEmpty(infoHandler.activity.groupInfo.count)) {
            infoHandler.activity.chatTitle = AppUtils.getString2(R.string.im_group_chatmessage) + "(" + infoHandler.activity.members.size() + ")";
          }
        infoHandler.activity.setMainTitle(infoHandler.activity.chatTitle);
        break;
      // Code 2 reads the locally stored members for group_id and refreshes only the adapter; no
      // 1024 is posted and the title is left unchanged.
      case 2:
        infoHandler.activity.members = infoHandler.activity.getGroupMembers(infoHandler.activity.groupInfo.group_id);
        if (infoHandler.activity.adapter != null) {
          infoHandler.activity.adapter.setMembers(infoHandler.activity.members);
          infoHandler.activity.adapter.setDeletable(false);
        }
        break;
    }
  }
}
