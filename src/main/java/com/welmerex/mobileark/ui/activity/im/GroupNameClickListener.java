/*
 * Leaves member-delete mode on any tap. Only for the group owner, it then opens
 * IMGroupInfoSetNameActivity with the current name under request code 1112; for other users the
 * tap does nothing more.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.content.Intent;
import android.view.View;

class GroupNameClickListener implements View.OnClickListener {
  final IMGroupInfoActivity activity;

  GroupNameClickListener(IMGroupInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.adapter.isDeletable()) {
      activity.adapter.setDeletable(false);
    }
    if (activity.isOwner) {
      Intent intent = new Intent(activity, IMGroupInfoSetNameActivity.class);
      intent.putExtra("type", "imgrouppersonal");
      intent.putExtra("imgroupname", activity.groupNameText.getText());
      activity.startActivityForResult(intent, 1112);
    }
  }
}
