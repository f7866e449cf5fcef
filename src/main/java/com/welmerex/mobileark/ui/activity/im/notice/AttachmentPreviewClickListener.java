/*
 * Handles the Preview button, which is shown only for attachments flagged as previewable. It
 * closes the action sheet, sets the detail activity's downloadType to 1, the value used here for
 * preview, and hands the attachment to downloadAttachment.
 */
package com.welmerex.mobileark.ui.activity.im.notice;

import android.view.View;

import com.welmerex.mobileark.net.obj.AttachmentInfo;
import com.welmerex.mobileark.ui.widget.ActionSheetPopup;

class AttachmentPreviewClickListener implements View.OnClickListener {
    final AttachmentItemClickListener outer;
    final ActionSheetPopup dialog;
    final AttachmentInfo info;

    AttachmentPreviewClickListener(AttachmentItemClickListener outer, final ActionSheetPopup dialog, final AttachmentInfo info) {
        this.outer = outer;
        this.dialog = dialog;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        outer.activity.downloadType = 1;
        outer.activity.downloadAttachment(info);
    }
}
