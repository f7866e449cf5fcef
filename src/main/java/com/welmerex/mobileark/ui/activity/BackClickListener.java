package com.welmerex.mobileark.ui.activity;

import android.view.View;

/**
 * Back goes through finishWithSelection, the same path as tapping an empty root breadcrumb.
 */
class BackClickListener implements View.OnClickListener
{
	final ContactsListActivity activity;

	BackClickListener( ContactsListActivity activity )
	{
		this.activity = activity;
	}

	public void onClick( View v )
	{
		activity.finishWithSelection( );
	}
}
