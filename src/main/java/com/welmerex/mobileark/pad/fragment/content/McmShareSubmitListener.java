/*
 * Click handler for the share submit button. It sends the fragment's handler message 25 when
 * sharing several items, or when one item's detail has loaded. Otherwise it shows a toast.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class McmShareSubmitListener implements View.OnClickListener {
	final McmSharePadFragment fragment;

	McmShareSubmitListener(McmSharePadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {

		if (fragment.multiShare) {
			fragment.getHandler().sendEmptyMessage(25);
		} else {
			// In single-item mode, submitting before the detail has loaded gives the failure toast
			// and sends no message.
			if (fragment.detailLoaded) {
				fragment.getHandler().sendEmptyMessage(25);
			} else {
				fragment.showToast(AppUtils
						.getString2(R.string.doc_share_gx_failed));
			}
		}
	}
}
