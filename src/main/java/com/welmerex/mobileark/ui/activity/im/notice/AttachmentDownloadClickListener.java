/*
 * Handles the Download button of the attachment action sheet. It closes the sheet, sets the detail
 * activity's downloadType to 0 and starts the download, so success shows a finished toast rather
 * than opening the file.
 */
package com.welmerex.mobileark.ui.activity.im.notice;

import android.view.View;

import com.welmerex.mobileark.net.obj.AttachmentInfo;
import com.welmerex.mobileark.ui.widget.ActionSheetPopup;

class AttachmentDownloadClickListener implements View.OnClickListener {
    final AttachmentItemClickListener outer;
    final ActionSheetPopup dialog;
    final AttachmentInfo info;

    AttachmentDownloadClickListener(AttachmentItemClickListener outer, final ActionSheetPopup dialog, final AttachmentInfo info) {
        this.outer = outer;
        this.dialog = dialog;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        outer.activity.downloadType = 0;
        outer.activity.downloadAttachment(info);
    }
}
