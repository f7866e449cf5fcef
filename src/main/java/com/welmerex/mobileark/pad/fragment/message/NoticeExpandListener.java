/*
 * Toggles the fragment's showAll flag on each tap and swaps the more-files arrow between its up
 * and down icons to match. It then calls selectRightLayout and refreshes filesAdapter so the
 * attachment list follows the new state.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

import com.gzcentaline.mcoaark.R;

class NoticeExpandListener implements View.OnClickListener {
	NoticeExpandListener(NoticeDetailFragment fragment) {
		this.fragment = fragment;
	}

	final NoticeDetailFragment fragment;

	@Override
	public void onClick(View v) {
		if (!fragment.showAll) {
			fragment.showAll = true;
			fragment.moreFilesButton.setImageResource(R.drawable.mobark_activity_notice_detail_up);
		} else {
			fragment.showAll = false;
			fragment.moreFilesButton.setImageResource(R.drawable.mobark_activity_notice_detail_down);
		}
		fragment.selectRightLayout();
		fragment.filesAdapter.notifyDataSetChanged();
	}
}
