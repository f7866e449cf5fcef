/*
 * Click handler for the upload or operate action in the folder picker. It needs a current folder
 * that the user can manage, and then sends the fragment's handler a message that depends on the
 * requested operation. Any other case shows a toast.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

import com.welmerex.mobileark.net.event.mcm.DocumentsOperatorEvent.OP;
import com.welmerex.mobileark.net.obj.FolderList;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class FolderUploadClickListener implements View.OnClickListener {
	final FolderListPadFragment fragment;

	FolderUploadClickListener(FolderListPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {
		if (fragment.folderStack.size() > 0) {
			// The current folder is the last entry on the folder stack.
			FolderList item = fragment.folderStack.get(fragment.folderStack
					.size() - 1);
			if (item.isManageFolder()) {
				// message code depends on the requested operation
				if (fragment.operation == OP.OP_UPLOAD) {
					// The fragment's handler decides what the message does: 4007 for an upload
					// operation and 4006 for any other.
					fragment.getHandler().sendEmptyMessage(4007);
				} else {
					fragment.getHandler().sendEmptyMessage(4006);
				}
			} else {
				fragment.showToast(AppUtils
						.getString2(R.string.doc_enterprise_no_permission));
			}
		} else {
			fragment.showToast(AppUtils
					.getString2(R.string.doc_share_no_folder));
		}
	}
}
