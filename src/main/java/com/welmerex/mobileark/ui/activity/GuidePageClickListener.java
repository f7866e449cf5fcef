/*
 * Click handler for the last guide page: shows a waiting dialog, then starts the activity's init
 * thread.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

class GuidePageClickListener implements View.OnClickListener {
	final GuidePagerAdapter pagerAdapter;

	GuidePageClickListener(GuidePagerAdapter pagerAdapter) {
		this.pagerAdapter = pagerAdapter;
	}

	@Override
	public void onClick(View view) {
		// Wait dialog shown before startInitThread starts.
		pagerAdapter.activity.showWaitDialog();
		pagerAdapter.activity.startInitThread();
	}
}
