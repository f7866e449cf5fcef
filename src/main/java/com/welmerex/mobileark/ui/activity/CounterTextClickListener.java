/*
 * Opens GroupSelectPersonActivity with request code 4. The current selection is shared through the
 * static StartGroupChatActivity.selectedMembers, and comeFromType is forwarded as an extra.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.view.View;

class CounterTextClickListener implements View.OnClickListener
{
	final ContactsListActivity activity;

	CounterTextClickListener( ContactsListActivity activity )
	{
		this.activity = activity;
	}

	public void onClick( View v )
	{
		Intent intent = new Intent(activity, GroupSelectPersonActivity.class);
		StartGroupChatActivity.selectedMembers = activity.selectedMembers;
		intent.putExtra( "comfrom_type", activity.comeFromType );
		activity.startActivityForResult( intent, 4 );
	}
}
