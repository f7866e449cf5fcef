/*
 * Click handler on one finished-download row. It asks for confirmation and passes itself to the
 * confirm and cancel handlers, which read its fields to delete the right record and view.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;
import android.widget.LinearLayout;

import com.welmerex.mcm.DocFinishItem;
import com.welmerex.mobileark.ui.widget.InputDialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class DownloadItemDeleteListener implements View.OnClickListener {
	final FileTransPadFragment fragment;
	/**
	 * The item, the layout that holds the row and the row's own view are kept together, so
	 * confirming deletes exactly this record and removes exactly this row.
	 */
	final DocFinishItem downloadItem;
	final LinearLayout layout;
	final View view;

	DownloadItemDeleteListener(FileTransPadFragment fragment,
			DocFinishItem downloadItem, LinearLayout layout, View view) {
		this.fragment = fragment;
		this.downloadItem = downloadItem;
		this.layout = layout;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// The message is the confirm prompt followed by the document name and a question mark. The
		// OK label goes on the negative button with the confirm handler, and Cancel goes on the
		// positive button.
		new InputDialogBuilder(fragment.activity).setTitle(AppUtils.getString2(R.string.doc_delete))
				.setMessage(AppUtils.getString2(R.string.doc_complete_del_confirm)
			            + downloadItem.getDocumentname() + "?")
				.setNegativeButton(AppUtils.getString2(R.string.item_ok),
						new DownloadItemDeleteConfirmListener(this))
				.setPositiveButton(AppUtils.getString2(R.string.item_cancel),
						new DownloadItemDeleteCancelListener(this)).create()
				.show();
	}
}
