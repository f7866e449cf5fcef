/*
 * Handles the third tab by selecting it, paging to index 2 and setting resumeState to 1 before
 * refreshing the contact list. It does not unpress currentTab or clear grayed.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.view.View;

class ThirdTabClickListener implements View.OnClickListener {
	final ContactsFragment	fragment;

	ThirdTabClickListener( ContactsFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.selectTabView( view );

		fragment.viewPager.setCurrentItem( 2 );// 换页

		fragment.resumeState = 1;

		fragment.refreshContactList();

	}
}
