/*
 * Handles the outcome of a group notice change. Code 10007 shows the activity's groupNotice in
 * noticeText with a success toast, and 10008 only shows an error toast. GroupInfoHandler uses the
 * same two codes for renaming, so a reply must reach the intended handler.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class GroupNoticeHandler extends Handler {
  final IMGroupInfoActivity activity;

  GroupNoticeHandler(IMGroupInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 10007:
        activity.noticeText.setText(activity.groupNotice);
        Toast.makeText(activity, AppUtils.getString2(R.string.toast_im_group_change_notice),
            Toast.LENGTH_SHORT).show();
        break;
      case 10008:
        Toast.makeText(activity, AppUtils.getString2(R.string.toast_im_group_change_notice_error),
            Toast.LENGTH_SHORT).show();
        break;
    }
  }
}
