/*
 * Reacts to the group notification toggle. It disables the toggle and sends the new setting
 * through both ImUtils.checkGroupParams and ImManager.setMessageOption, with replies going to
 * groupHandler, then calls updateNotifyMode. GroupInfoHandler's 10009 and 10010 cases turn the
 * toggle back on.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.welmerex.im.manager.ImManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

class GroupSettingCheckListener implements CompoundButton.OnCheckedChangeListener {
  final IMGroupInfoActivity activity;

  GroupSettingCheckListener(IMGroupInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Disabling first blocks repeat changes until a reply re-enables the toggle.
    activity.notifyToggle.setEnabled(false);
    if (null != activity.groupInfo && !TextUtils.isEmpty(activity.groupInfo.group_id)) {
      // This reads the toggle's current state, sent as "1"/1 for on. Without a group_id nothing is
      // sent and updateNotifyMode below is skipped.
      ImUtils.checkGroupParams(activity.getApplicationContext(),
          activity.groupInfo.name, activity.groupInfo.im_groupid,
          activity.notifyToggle.isChecked() ? "1" : "0",
          activity.groupHandler);
      ImManager.getInstance().setMessageOption(activity.groupInfo.im_groupid,
          activity.notifyToggle.isChecked() ? 1 : 0, activity.groupHandler);
    } else {
      // With no groupInfo or group_id, no request is sent and so no reply will re-enable the
      // toggle, which is why it is turned back on here before returning.
      Toast.makeText(activity, AppUtils.getString2(R.string.toast_im_settingerror), Toast.LENGTH_SHORT).show();
      activity.notifyToggle.setEnabled(true);
      return;
    }
    activity.updateNotifyMode(isChecked);
  }
}
