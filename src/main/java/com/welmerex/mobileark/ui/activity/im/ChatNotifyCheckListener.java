/*
 * Reacts to a checked change on ChatInfoActivity: it disables disturbToggle, sends the new setting
 * for detailInfo's username through ContactSyncManager with uiHandler as the reply target, then
 * shows or hides the disturb section to match.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.widget.CompoundButton;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;

/**
 * 是否接收通知变更监听器
 * 
 */
class ChatNotifyCheckListener implements CompoundButton.OnCheckedChangeListener {
  final ChatInfoActivity activity;

  ChatNotifyCheckListener(ChatInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    activity.disturbToggle.setEnabled(false);
    if (null != activity.detailInfo) {
      // The account key is built as account@ecid, and isChecked goes out as "1" or "0"; with no
      // detailInfo nothing is sent, but the disturb section still flips.
      ContactSyncManager.getInstance().requestFullUpdate(activity.uiHandler,
          Global.getInstance().getPersonInfo().getAccount() + "@"
              + Global.getInstance().getSettinfo().getEcid(), null, null,
          activity.detailInfo.username,
          isChecked ? "1" : "0", "0");
    }
    if (isChecked) {
      activity.showDisturb();
    } else {
      activity.hideDisturb();
    }
  }

}
