package com.welmerex.mobileark.ui.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class GroupInfoBackClickListener implements View.OnClickListener {
  final IMGroupInfoActivity activity;

  GroupInfoBackClickListener(IMGroupInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent();
    // After history was cleared, back returns chatInfo with the current disturb state and the
    // deleteImGroupChatHistory flag; otherwise it leaves as the back key does.
    if (activity.historyDeleted) {
      Bundle bundle = new Bundle();
      bundle.putSerializable("msgChatInfo", activity.chatInfo);
      activity.chatInfo.setDisturb(activity.notifyToggle.isChecked());
      intent.putExtras(bundle);
      intent.putExtra("deleteImGroupChatHistory", activity.historyDeleted);
      activity.setResult(Activity.RESULT_OK, intent);
      activity.finish();
    } else {
      activity.onBackPressed();
    }
  }
}
