/*
 * Handles a tap on the second tab. It unpresses the current tab, selects the tapped one, resets
 * resumeState to 0 and pages to index 1. It then clears the static grayed flag and reloads the
 * group list.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
	final ContactsFragment fragment;

	SecondTabClickListener( ContactsFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.currentTab.setPressed( false );
		fragment.selectTabView( view );

		fragment.resumeState = 0;

		fragment.viewPager.setCurrentItem( 1 );// 换页

		// 取消置灰
		ContactsFragment.grayed = false;
		fragment.refreshGroupList();

	}
}
