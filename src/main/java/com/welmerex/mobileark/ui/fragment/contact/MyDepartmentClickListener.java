/*
 * Click listener that opens MyDepartmentActivity with plain startActivity, so unlike the list and
 * chat listeners no result returns to the fragment.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.ui.activity.MyDepartmentActivity;

class MyDepartmentClickListener implements View.OnClickListener {
	final ContactsFragment	fragment;

	MyDepartmentClickListener( ContactsFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent( fragment.mActivity, MyDepartmentActivity.class );
		fragment.startActivity( intent );
	}
}
