/*
 * Main-thread dispatcher for IMGroupInfoActivity: each msg.what code maps to a member refresh,
 * title change or toast. Code 1024 takes a fresh member list, resets memberAvatars and may start
 * GroupAvatarThread. Code 10015 rebuilds the list locally or remotely and feeds it back as a
 * delayed 1024. Codes 10007, 10011 and 10001 ask ImManager to reload members. Codes 10003 and
 * 10005 call GroupUtils.dismissGroup, and 10005 also finishes with a todeleteandclose result. The
 * members, chatTitle and placeholder it changes are activity fields shared with the other
 * listeners.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.welmerex.contact.model.IMGroupMemberInfo;
import com.welmerex.im.manager.ImManager;
import com.welmerex.im.group2.GroupUtils;
import com.welmerex.util.AppUtils;
import com.welmerex.util.LogUtil;
import com.welmerex.util.ImUtils;
import com.welmerex.contact.config.ContactConfig;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

class GroupInfoHandler extends Handler {
  final IMGroupInfoActivity activity;

  GroupInfoHandler(IMGroupInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1024:
        // The list replaces activity.members wholesale, and memberAvatars is emptied before
        // GroupAvatarThread refills it.
        activity.members = (ArrayList<IMGroupMemberInfo>) msg.obj;
        activity.memberAvatars.clear();
        LogUtil.log("count", "count");
        // placeholder is set only for a non-empty list, so an empty list keeps the previous id.
        if (activity.members.size() > 0) {
          // 初始化拼图占位符
          activity.placeholder = activity.groupInfo.group_id;
        }
        // Avatars are rebuilt only for two or more members. With exactly one, a null entry is
        // cached under placeholder and no thread starts; with zero, neither happens.
        if (activity.members.size() > 1) {
          new GroupAvatarThread(this).start();
        }
        if (activity.members.size() == 1) {
          IMGroupInfoActivity.groupHandlers.put(activity.placeholder, null);
        }
        break;

      case 1081:
        activity.goHome();
        Toast.makeText(activity, AppUtils
            .getString2(R.string.toast_im_group_getgroupdetailerror), Toast.LENGTH_SHORT)
            .show();
        break;
      case 10009:
        Toast.makeText(activity, AppUtils.getString2(R.string.toast_im_settingsuc), Toast.LENGTH_SHORT)
            .show();
        // Both this and the 10010 case re-enable notifyToggle, which GroupSettingCheckListener
        // disables before sending.
        activity.notifyToggle.setEnabled(true);
        break;
      case 10010:
        String errstr = (String) msg.obj;
        // Empty or literal "null" error text is dropped, so the toast shows only the base message.
        if (TextUtils.isEmpty(errstr) || "null".equals(errstr)) {
          errstr = "";
        }
        Toast.makeText(activity, AppUtils.getString2(R.string.toast_im_settingerror) + errstr,
            Toast.LENGTH_SHORT).show();
        activity.notifyToggle.setEnabled(true);
        break;
      case 1080:
        // The title is the base label, with groupInfo.count appended as "(n)" when non-empty; for
        // example, count "8" gives label(8).
        activity.chatTitle = AppUtils.getString2(R.string.im_group_chatmessage);
        if (null != activity.groupInfo)
          if (!TextUtils.isEmpty(activity.groupInfo.count)) {
            activity.chatTitle = AppUtils.getString2(R.string.im_group_chatmessage) + "(" + activity.groupInfo.count + ")";
          }
        activity.setMainTitle(activity.chatTitle);
        break;

      // Acts only when groupInfo and its count are present. When ContactConfig.isDirty is set,
      // members are fetched remotely and GroupMembersLoadHandler completes the update; otherwise
      // the stored list is read here.
      case 10015:
        if (null != activity.groupInfo) {
          if (!TextUtils.isEmpty(activity.groupInfo.count)) {
            activity.chatTitle = AppUtils.getString2(R.string.im_group_chatmessage);
            // 刷新成员
            if (ContactConfig.isDirty) {
              GroupMembersLoadHandler membersHandler = new GroupMembersLoadHandler(
                  this);
              ImUtils.fetchGroupMembers(activity.getApplicationContext(),
                  activity.groupInfo.group_id, membersHandler);
            } else {
              activity.members = activity.getGroupMembers(activity.groupInfo.group_id);
              // Removing any pending 1024 before posting a new one 800 ms later means rapid
              // refreshes start the avatar rebuild once, with the latest list.
              activity.groupHandler.removeMessages(1024);
              Message msg2 = new Message();
              msg2.obj = activity.members;
              msg2.what = 1024;
              activity.groupHandler.sendMessageDelayed(msg2, 800L);
              if (activity.adapter != null) {
                activity.adapter.setMembers(activity.members);
                activity.adapter.setDeletable(false);
              }
            }
            // The title counts members.size() at this moment rather than groupInfo.count.
            if (null != activity.groupInfo && !TextUtils.isEmpty(activity.groupInfo.count)) {
              activity.chatTitle = AppUtils.getString2(R.string.im_group_chatmessage) + "(" + activity.members.size() + ")";
            }
            activity.setMainTitle(activity.chatTitle);
          }
        }
        break;

      case 10003:
        GroupUtils.dismissGroup(activity.getApplicationContext(),
            activity.chatInfo.getUserOrGroupName(), activity.chatInfo.getGroupID(),
            7, activity.memberHandler);
        Toast.makeText(activity, AppUtils
            .getString2(R.string.toast_im_group_delgroupsuc), Toast.LENGTH_SHORT).show();
        break;
      case 10004:
        Toast.makeText(activity, AppUtils
            .getString2(R.string.toast_im_group_delgrouperror), Toast.LENGTH_SHORT).show();
        break;

      case 10014:
        Toast.makeText(activity, AppUtils
            .getString2(R.string.toast_im_group_getallgrouperror), Toast.LENGTH_SHORT).show();
        break;
      // Unlike 10003, this dismisses with code 0 and no handler, then finishes at once with
      // todeleteandclose set to true.
      case 10005:
        GroupUtils.dismissGroup(activity.getApplicationContext(),
            activity.chatInfo.getUserOrGroupName(), activity.chatInfo.getGroupID(),
            0, null);
        Intent intent = new Intent();
        intent.putExtra("todeleteandclose", true);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        break;
      case 10006:
        Toast.makeText(activity, AppUtils
            .getString2(R.string.toast_im_group_exiterror), Toast.LENGTH_SHORT).show();
        break;
      case 10007:
        // A blank newGroupName falls back to groupName; the chosen name goes to the text view and,
        // if present, to chatInfo.
        String newName;
        if (TextUtils.isEmpty(activity.newGroupName)) {
          newName = activity.groupName;
        } else {
          newName = activity.newGroupName;
        }
        activity.groupNameText.setText(newName);
        if (null != activity.chatInfo) {
          activity.chatInfo.setUserOrGroupName(newName);
        }
        if (null != activity.groupInfo)
          if (!TextUtils.isEmpty(activity.groupInfo.count)) {
            if (TextUtils.isEmpty(activity.chatTitle)) {
              activity.chatTitle = AppUtils.getString2(R.string.im_group_chatmessage);
            }
            activity.chatTitle = AppUtils.getString2(R.string.im_group_chatmessage) + "(" + activity.groupInfo.count + ")";
          }
        // A null groupInfo sends empty strings in place of im_groupid; both id arguments carry the
        // same value.
        ImManager.getInstance().loadGroupMembers(
            activity.groupInfo == null == true ? "" : activity.groupInfo.im_groupid,
            activity.groupHandler,
            activity.groupInfo == null == true ? ""
                : activity.groupInfo.im_groupid);
        activity.goHome();
        Toast.makeText(activity, AppUtils
            .getString2(R.string.toast_im_group_changenamesuc), Toast.LENGTH_SHORT).show();
        break;
      case 10008:
        activity.chatTitle = AppUtils.getString2(R.string.im_group_chatmessage);
        // Clearing newGroupName makes a later 10007 fall back to groupName.
        activity.newGroupName = "";
        Toast.makeText(activity, AppUtils
            .getString2(R.string.toast_im_group_changenameerror), Toast.LENGTH_SHORT).show();
        break;
      case 10011:
        ImManager.getInstance().loadGroupMembers(
            activity.groupInfo == null == true ? "" : activity.groupInfo.im_groupid,
            activity.groupHandler,
            activity.groupInfo == null == true ? ""
                : activity.groupInfo.im_groupid);
        Toast.makeText(activity, AppUtils
            .getString2(R.string.toast_im_group_invitepersonsuc), Toast.LENGTH_SHORT).show();
        break;
      case 10012:
        Toast.makeText(activity, AppUtils
            .getString2(R.string.toast_im_group_invitepersonerror), Toast.LENGTH_SHORT).show();
        break;
      case 10001:
        ImManager.getInstance().loadGroupMembers(
            activity.groupInfo == null == true ? "" : activity.groupInfo.im_groupid,
            activity.groupHandler,
            activity.groupInfo == null == true ? ""
                : activity.groupInfo.im_groupid);
        Toast.makeText(activity, AppUtils
            .getString2(R.string.toast_im_group_delmembersuc), Toast.LENGTH_SHORT).show();
        break;
      case 10002:
        Toast.makeText(activity, AppUtils
            .getString2(R.string.toast_im_group_delmembererror), Toast.LENGTH_SHORT).show();
        // Redraws the member grid after a failed removal.
        activity.adapter.notifyDataSetChanged();
        break;

      case 10018:
        activity.goHome();
        break;
    }
  }
}
