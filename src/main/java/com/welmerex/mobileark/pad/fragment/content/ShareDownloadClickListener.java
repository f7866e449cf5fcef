/*
 * Starts downloading the documents selected in a share. With nothing selected, it shows a prompt.
 * Otherwise it copies the selection into documentStack and reports if every document is already
 * downloaded. If not, it pops one document, shows a start message and opens that document for
 * download. Finally it resets the selection.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class ShareDownloadClickListener implements View.OnClickListener {
	
	final EnterpriseSharePadFragment fragment;

	ShareDownloadClickListener(EnterpriseSharePadFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.selectedItems == null
				|| fragment.selectedItems.size() == 0) {
			fragment.showToast(AppUtils
					.getString(R.string.doc_enterprise_select_doconly));
		} else {
			// documentStack is rebuilt from the selection on each click, so items left from an
			// earlier click are dropped before popDocument reads from it.
			fragment.documentStack.clear();
			fragment.documentStack.addAll(fragment.selectedItems);
			if (DocumentTransferHelper.allDocumentsDownloaded(
					fragment.documentStack,
					fragment.activity.getApplication())) {
				fragment.showToast(AppUtils.getString(R.string.doc_enterprise_downloaded_before));
			} else {

				// When two or more items are selected, the dpc_enterprise_doc_etc string is
				// appended after the popped document's name in the toast. For a single item
				// nothing is appended.
				String etcStr = fragment.selectedItems.size() > 1 ? AppUtils
						.getString(R.string.dpc_enterprise_doc_etc) : "";

				DocumentList item = fragment.popDocument();
				fragment.showToast(AppUtils
						.getString(R.string.doc_enterprise_download_start)
						+ item.getDocumentname() + etcStr);
				fragment.openDocument(item, item.getDocumentid(), true);

			}
			// This runs whether or not a download started, including when everything was already
			// downloaded.
			fragment.resetSelection();
		}
	}

}
