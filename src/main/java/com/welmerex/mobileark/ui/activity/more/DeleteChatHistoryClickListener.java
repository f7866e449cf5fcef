/*
 * On click, offers a one-button action sheet for clearing all chat messages; the clearing itself
 * waits for that button, which DeleteChatHistoryConfirmListener handles.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.view.Gravity;
import android.view.View;

import com.welmerex.mobileark.ui.widget.ActionSheetPopup;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

//清空聊天记录
class DeleteChatHistoryClickListener implements View.OnClickListener {

    final MsgSettingActivity activity;

    DeleteChatHistoryClickListener(MsgSettingActivity msgSettingActivity) {
        this.activity = msgSettingActivity;
    }

    @Override
    public void onClick(View v) {
        final ActionSheetPopup popupDialog = new ActionSheetPopup(
               activity);
        // The confirm listener gets this listener, so it can reach the activity, and the popup, so
        // it can close it.
        popupDialog.addButton(AppUtils.getString(R.string.im_delallchatmessage),
                new DeleteChatHistoryConfirmListener(this, popupDialog));
        popupDialog.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
