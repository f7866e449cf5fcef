/*
 * Click handler for the clear-downloads button. It counts the finished downloads of type 1 and, if
 * there are any, shows a confirmation dialog. ClearDownloadConfirmListener or
 * ClearDownloadCancelListener then acts on the answer.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

import com.welmerex.mcm.DocDownloadDao;
import com.welmerex.mcm.DocFinishItem;
import com.welmerex.mobileark.ui.widget.InputDialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.List;

class FileTransClearDownloadListener implements View.OnClickListener {
	final FileTransPadFragment fragment;

	FileTransClearDownloadListener(FileTransPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		List<DocFinishItem> items = DocDownloadDao.getInstance(fragment.activity).query(
				"mobark_doc_finish",
				"type=?",
				new String[] { "1" },
				DocFinishItem.class, null);
		// With no finished downloads, no dialog is shown at all, so the click has no effect.
		if (items.size() == 0) {
			return;
		}

		// OK is placed on the negative button and runs the confirm handler. Cancel sits on the
		// positive button and only dismisses the dialog.
		new InputDialogBuilder(fragment.activity)
				.setTitle(AppUtils.getString2(R.string.doc_clear))
				.setMessage(
						AppUtils.getString2(R.string.doc_share_clean_download_confirm))
				.setNegativeButton(AppUtils.getString2(R.string.item_ok),
						new ClearDownloadConfirmListener(this))
				.setPositiveButton(AppUtils.getString2(R.string.item_cancel),
						new ClearDownloadCancelListener(this)).create().show();
	}
}
