/*
 * Handles a tap on the first tab. It resets resumeState to 0, unpresses the current tab, selects
 * the tapped one and pages to index 0. It then clears the shared static grayed flag and shows the
 * framework tab.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
	final ContactsFragment	fragment;

	FirstTabClickListener( ContactsFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.resumeState = 0;
		fragment.currentTab.setPressed( false );
		fragment.selectTabView( view );

		fragment.viewPager.setCurrentItem( 0 );// 换页

		// 取消置灰
		ContactsFragment.grayed = false;
		fragment.showFrameworkTab();
	}
}
