/*
 * Runs when the clear-chat button in the action sheet is tapped: it refreshes all IM messages with
 * arguments 0 and null, shows a completion toast, then closes the sheet.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.view.View;
import android.widget.Toast;

import com.welmerex.im.database.ImMessageHelper;
import com.welmerex.mobileark.ui.widget.ActionSheetPopup;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

//确认清空
class DeleteChatHistoryConfirmListener implements View.OnClickListener {

    final DeleteChatHistoryClickListener owner;

    final ActionSheetPopup dialog;

    DeleteChatHistoryConfirmListener(
            DeleteChatHistoryClickListener owner, ActionSheetPopup dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ImMessageHelper.refreshAllMessages(0, null);
        // The owning click listener supplies the activity used as the toast's context.
        Toast.makeText(owner.activity,
                AppUtils.getString(R.string.toast_im_delcomplete),
                Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
