/*
 * Handles the Preview button of an attachment's action sheet by closing the sheet and starting
 * downloadAttachment for the captured attachment with downloadType 1.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

import com.welmerex.mobileark.net.obj.AttachmentInfo;
import com.welmerex.mobileark.ui.widget.ActionSheetPopup;

class AttachPreviewClickListener implements View.OnClickListener {

	AttachPreviewClickListener(AttachItemClickListener parent, ActionSheetPopup dialog, AttachmentInfo info) {
		this.parent = parent;
		this.dialog = dialog;
		this.info = info;
	}

	final AttachItemClickListener parent;

	final ActionSheetPopup dialog;

	final AttachmentInfo info;

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// In NoticeAttachCallBack, any type other than 2, this one included, ends with the
		// download-finished toast.
		parent.fragment.downloadType = 1;
		parent.fragment.downloadAttachment(info);
	}
}
