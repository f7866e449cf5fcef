/*
 * Sends the selected share documents onward. With no selection, it shows enterpriseSelectToast.
 * Otherwise it opens DocumentTransferHelper's folder list, passing the share's shareId and passwd
 * along with the selectedItems.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

import com.welmerex.mcm.DocumentTransferHelper;

class ShareSendClickListener implements View.OnClickListener {
	
	final EnterpriseSharePadFragment fragment;

	ShareSendClickListener(EnterpriseSharePadFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.selectedItems == null
				|| fragment.selectedItems.size() == 0) {
			fragment.showToast(EnterpriseSharePadFragment.enterpriseSelectToast);
		} else {
			DocumentTransferHelper.openFolderListForShare(fragment.activity,
					fragment, fragment.shareId,fragment.passwd, fragment.selectedItems);
		}
	}
}
