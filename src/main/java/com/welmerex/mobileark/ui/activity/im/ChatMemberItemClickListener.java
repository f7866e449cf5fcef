/*
 * Handles taps in ChatInfoActivity's member grid. The last cell opens a picker for adding people:
 * StartGroupChatActivity when the "newcontact" module is enabled, AddContactActivity otherwise,
 * each seeded with the activity's detailInfo. Any other cell opens PersonalInfoActivity for the
 * activity's detailInfo, whichever cell was tapped. Every launch uses request code 2015.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.ui.activity.AddContactActivity;
import com.welmerex.mobileark.ui.activity.PersonalInfoActivity;
import com.welmerex.mobileark.ui.activity.StartGroupChatActivity;

/**
 * 成员项点击监听
 * 
 */
class ChatMemberItemClickListener implements AdapterView.OnItemClickListener {
  final ChatInfoActivity activity;

  ChatMemberItemClickListener(ChatInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
    // pos is zero-based, so pos + 1 == getCount() picks only the final cell; with 4 items, only
    // pos 3 takes this branch.
    if (pos + 1 == activity.adapter.getCount()) {
      if (MenuUtils.containsModule(activity, "newcontact")) {
        Intent intent = new Intent(activity, StartGroupChatActivity.class);
        intent.putExtra("type", "personal");
        intent.putExtra("default_select_item", activity.detailInfo);
        activity.startActivityForResult(intent, 2015);
      } else {
        Intent intent = new Intent(activity, AddContactActivity.class);
        intent.putExtra("type", "personal");
        intent.putExtra("EnterDetailInfo", activity.detailInfo);
        activity.startActivityForResult(intent, 2015);
      }
      return;
    }
    if (ContactConfig.isDirty) {
      if (activity.detailInfo == null) {
        activity.detailInfo = new EnterDetailInfo();
      } else if ("无此人".equals(activity.detailInfo.mPhoto)) {
        activity.detailInfo = new EnterDetailInfo();
      }
      Intent intent = new Intent(activity, PersonalInfoActivity.class);
      // A blank mID sends null as personDetailInfo instead of the object.
      intent.putExtra("personDetailInfo",
          StringValidator.isBlank(activity.detailInfo.mID) ? null
              : activity.detailInfo);
      intent.putExtra("memberId", activity.detailInfo.mID);
      activity.startActivityForResult(intent, 2015);
    } else {
      // Only a null detailInfo is replaced on this path; the mPhoto check is skipped and no
      // memberId extra is added.
      if (activity.detailInfo == null) {
        activity.detailInfo = new EnterDetailInfo();
      }
      Intent intent = new Intent(activity, PersonalInfoActivity.class);
      intent.putExtra("personDetailInfo",
          StringValidator.isBlank(activity.detailInfo.mID) ? null
              : activity.detailInfo);
      activity.startActivityForResult(intent, 2015);
    }

  }
}
