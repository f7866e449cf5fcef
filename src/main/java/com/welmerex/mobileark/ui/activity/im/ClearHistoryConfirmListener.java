/*
 * Runs when the delete-all button in the action sheet is pressed: it clears the group's stored
 * messages by name and im_groupid, sets the activity's historyDeleted flag, shows a completion
 * toast and closes the popup.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.view.View;
import android.widget.Toast;

import com.welmerex.mobileark.ui.widget.ActionSheetPopup;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

/**
 * 清楚群消息确认监听器
 * 
 */
class ClearHistoryConfirmListener implements View.OnClickListener {
  final ClearHistoryClickListener outerListener;
  final ActionSheetPopup popup;

  ClearHistoryConfirmListener(ClearHistoryClickListener listener,
      ActionSheetPopup popupWindow) {
    this.outerListener = listener;
    this.popup = popupWindow;
  }

  @Override
  public void onClick(View v) {
    ImUtils.clearGroupMessages(
        outerListener.activity.getApplicationContext(),
        outerListener.activity.groupInfo.name,
        outerListener.activity.groupInfo.im_groupid);
    // With historyDeleted set, GroupInfoBackClickListener returns chatInfo and a
    // deleteImGroupChatHistory extra with RESULT_OK instead of a plain back press.
    outerListener.activity.historyDeleted = true;
    Toast.makeText(outerListener.activity, AppUtils.getString2(R.string.toast_im_delcomplete), Toast.LENGTH_SHORT).show();
    popup.dismiss();
  }
}
