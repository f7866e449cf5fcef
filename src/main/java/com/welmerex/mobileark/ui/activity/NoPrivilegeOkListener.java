/*
 * OK on the no-privilege dialog closes the activity with result code 6.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

import com.welmerex.mobileark.ui.widget.OnOkClickListener;

class NoPrivilegeOkListener implements OnOkClickListener
{
	final ContactsLoadHandler owner;

	NoPrivilegeOkListener( ContactsLoadHandler owner )
	{
		this.owner = owner;
	}

	@Override
	public void onOkClick( View v )
	{
		owner.activity.setResult( 6 );
		owner.activity.finish( );
	}
}
