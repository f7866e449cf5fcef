/*
 * Reacts to a tap on an attachment row by building an action sheet for it. It stores the row's
 * uuid on the fragment and titles the sheet with the file name. It then adds Preview (only when
 * isPreview is "1"), Download and Open buttons, each of whose listeners reaches the fragment
 * through this object, and shows the sheet near the bottom of the screen.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.mobileark.net.obj.AttachmentInfo;
import com.welmerex.mobileark.ui.widget.ActionSheetPopup;
import com.welmerex.util.AppUtils;
import com.welmerex.util.KeyboardUtils;
import com.gzcentaline.mcoaark.R;

class AttachItemClickListener implements AdapterView.OnItemClickListener {
	AttachItemClickListener(NoticeDetailFragment fragment) {
		this.fragment = fragment;
	}

	final NoticeDetailFragment fragment;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The same position indexes previewList and filesAdapter, so both must list the
		// attachments in the same order.
		AttachmentInfo aInfo = fragment.previewList.get(position);
		// the popup windows
		final ActionSheetPopup dropdownPopup = new ActionSheetPopup(fragment.activity);
		// current download item id

		fragment.uuid = fragment.filesAdapter.getAttachment(position).attachmentUuid;
		dropdownPopup.showInfo(aInfo.attachmentName);
		if (aInfo.isPreview.equals("1")) {
			dropdownPopup.addButton(AppUtils.getString2(R.string.notice_attach_preview), new AttachPreviewClickListener(this, dropdownPopup, aInfo));
		}
		dropdownPopup.addButton(AppUtils.getString2(R.string.notice_attach_download), new AttachDownloadClickListener(this, dropdownPopup, aInfo));
		dropdownPopup.addButton(AppUtils.getString2(R.string.notice_attach_open), new AttachOpenClickListener(this, dropdownPopup, aInfo));
		// The x offset is 70 dp plus a third of the remaining width; e.g. a 1200 px screen where
		// 70 dp = 140 px gives 140 + 1060 / 3 ≈ 493.
		dropdownPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, KeyboardUtils.dpToPx(fragment.activity, 70.0F) + (KeyboardUtils.getScreenWidth((Context) fragment.activity) - KeyboardUtils.dpToPx(fragment.activity, 70.0F)) / 3, 0);
	}
}
