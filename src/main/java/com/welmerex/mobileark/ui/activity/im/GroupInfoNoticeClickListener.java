/*
 * Opens IMGroupNoticeActivity with the current notice text and whether the user owns the group,
 * under request code 1113, which sets it apart from the rename screen's 1112.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.content.Intent;
import android.view.View;

class GroupInfoNoticeClickListener implements View.OnClickListener {
  final IMGroupInfoActivity activity;

  GroupInfoNoticeClickListener(IMGroupInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(activity, IMGroupNoticeActivity.class);
    intent.putExtra("type", "imgrouppersonal");
    intent.putExtra("isowner", activity.isOwner);
    intent.putExtra("groupNotice", activity.noticeText.getText());
    activity.startActivityForResult(intent, 1113);
  }
}
