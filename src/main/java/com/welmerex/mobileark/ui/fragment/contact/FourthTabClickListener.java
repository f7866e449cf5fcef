/*
 * Handles the fourth tab by selecting the tapped view and paging to index 3. Unlike the first
 * tabs, it leaves resumeState and grayed unchanged.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.view.View;

class FourthTabClickListener implements View.OnClickListener {
	final ContactsFragment	fragment;

	FourthTabClickListener( ContactsFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.selectTabView( view );
		fragment.viewPager.setCurrentItem( 3 );// 换页
	}
}
