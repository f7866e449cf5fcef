/*
 * Steps the attachment preview back one page, unless progress is showing or it is already on the
 * first page. It then shows the 1-based position (index 1 of 5 shows "2/5") and posts message
 * 10020.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

class PreviewPrevListener implements View.OnClickListener {

	PreviewPrevListener(AttachPreviewFragment fragment) {
		this.fragment = fragment;
	}

	final AttachPreviewFragment fragment;

	@Override
	public void onClick(View v) {
		if (!fragment.isProgressShowing() && fragment.currentIndex > 0) {
			--fragment.currentIndex;
			fragment.pageText.setText((fragment.currentIndex + 1) + "/" + fragment.urlList.size());
			fragment.getHandler().sendEmptyMessage(10020);
		}
	}
}
