/*
 * Handles the Open button of the attachment action sheet. It closes the sheet, sets downloadType
 * to 2 and starts the download, which makes the download callback open the saved file on success.
 */
package com.welmerex.mobileark.ui.activity.im.notice;

import android.view.View;

import com.welmerex.mobileark.net.obj.AttachmentInfo;
import com.welmerex.mobileark.ui.widget.ActionSheetPopup;

class AttachmentOpenClickListener implements View.OnClickListener {
    final AttachmentItemClickListener outer;
    final ActionSheetPopup dialog;
    final AttachmentInfo info;

    AttachmentOpenClickListener(AttachmentItemClickListener outer, final ActionSheetPopup dialog, final AttachmentInfo info) {
        this.outer = outer;
        this.dialog = dialog;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        outer.activity.downloadType = 2;
        outer.activity.downloadAttachment(info);
    }
}
