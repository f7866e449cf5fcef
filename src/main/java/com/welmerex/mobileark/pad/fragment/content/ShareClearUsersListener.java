/*
 * Click handler for clearing the selected share users. When at least one user is selected, it
 * shows a confirmation dialog whose answer ShareClearConfirmListener or ShareClearCancelListener
 * handles.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

import com.welmerex.mobileark.ui.widget.InputDialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class ShareClearUsersListener implements View.OnClickListener {
	final McmSharePadFragment fragment;

	ShareClearUsersListener(McmSharePadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// With no users selected, the click does nothing and shows no dialog.
		if (fragment.adapter.getUsers().size() > 0) {
			// OK is on the negative button with the confirm handler, and Cancel is on the positive
			// button.
			new InputDialogBuilder(fragment.activity).setTitle(
					AppUtils.getString2(R.string.doc_clear))
					.setMessage(
							AppUtils.getString2(R.string.doc_share_gx_clear_user_confirm))
					.setNegativeButton(
							AppUtils.getString2(R.string.item_ok),
							new ShareClearConfirmListener(this))
					.setPositiveButton(
							AppUtils.getString2(R.string.item_cancel),
							new ShareClearCancelListener(this)).create()
					.show();
		}
	}
}
