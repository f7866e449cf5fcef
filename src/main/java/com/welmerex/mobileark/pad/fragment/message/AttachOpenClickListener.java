/*
 * Handles the Open button of an attachment's action sheet by closing the sheet and starting
 * downloadAttachment for the captured attachment with downloadType 2.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

import com.welmerex.mobileark.net.obj.AttachmentInfo;
import com.welmerex.mobileark.ui.widget.ActionSheetPopup;

class AttachOpenClickListener implements View.OnClickListener {

	AttachOpenClickListener(AttachItemClickListener parent, ActionSheetPopup dialog, AttachmentInfo info) {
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
		// With type 2, NoticeAttachCallBack opens the file at fragment.filePath once it arrives,
		// instead of showing a toast.
		parent.fragment.downloadType = 2;
		parent.fragment.downloadAttachment(info);
	}
}
