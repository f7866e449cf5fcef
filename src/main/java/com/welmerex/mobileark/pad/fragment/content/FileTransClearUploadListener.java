/*
 * Click handler for the clear-uploads button. It checks the manager's list of finished uploads
 * and, if that list is not empty, shows a confirmation dialog. ClearUploadConfirmListener or
 * ClearUploadCancelListener then acts on the answer.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

import com.welmerex.mcm.DocUploadItem;
import com.welmerex.mobileark.manager.DocUploadManager;
import com.welmerex.mobileark.ui.widget.InputDialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.List;

class FileTransClearUploadListener implements View.OnClickListener {
	final FileTransPadFragment fragment;

	FileTransClearUploadListener(FileTransPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		List<DocUploadItem> items = DocUploadManager.getInstance()
				.getOtherItems();
		// An empty in-memory list means no dialog, even if stale rows are still in the database.
		if (items.size() == 0) {
			return;
		}
		// As in the download case, OK runs the confirm handler from the negative button, and
		// Cancel dismisses from the positive one.
		new InputDialogBuilder(fragment.activity)
				.setTitle(AppUtils.getString2(R.string.doc_clear))
				.setMessage(
						AppUtils.getString2(R.string.doc_share_clean_upload_confirm))
				.setNegativeButton(AppUtils.getString2(R.string.item_ok),
						new ClearUploadConfirmListener(this))
				.setPositiveButton(AppUtils.getString2(R.string.item_cancel),
						new ClearUploadCancelListener(this)).create().show();
	}
}
