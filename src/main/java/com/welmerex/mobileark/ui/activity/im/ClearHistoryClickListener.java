/*
 * Opens a bottom-centred action sheet on IMGroupInfoActivity with one button to delete all group
 * chat messages. The button's ClearHistoryConfirmListener receives this listener, to reach the
 * activity, and the popup, to dismiss it.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.view.Gravity;
import android.view.View;

import com.welmerex.mobileark.ui.widget.ActionSheetPopup;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

/**
 * 清除群消息点击监听器
 * 
 */
class ClearHistoryClickListener implements View.OnClickListener {
  final IMGroupInfoActivity activity;

  ClearHistoryClickListener(IMGroupInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    ActionSheetPopup popup = new ActionSheetPopup(activity);
    popup.addButton(AppUtils.getString2(R.string.im_delallchatmessage), new ClearHistoryConfirmListener(this, popup));
    popup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
  }
}
