package com.welmerex.mobileark.ui.activity.mcm;

import android.support.v4.view.ViewPager;

import com.gzcentaline.mcoaark.R;

/**
 * Keeps the tab row in step with the transfer pager: page 0 uploading, 1 downloading, 2
 * completed, the same order as the tabs.
 */
class FileTransPageChangeListener implements ViewPager.OnPageChangeListener {

	private static final int[] TAB_IDS = { R.id.mobark_doc_upload, R.id.mobark_doc_downloading,
			R.id.mobark_doc_completed };

	final FileTransActivity activity;

	FileTransPageChangeListener(FileTransActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectTab(activity.findViewById(TAB_IDS[position]));
	}
}
