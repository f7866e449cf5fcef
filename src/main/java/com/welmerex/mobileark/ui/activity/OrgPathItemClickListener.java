package com.welmerex.mobileark.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.welmerex.mobileark.ui.widget.OnNavigationItemClickListener;

/**
 * Breadcrumb taps reload an earlier level; tapping the last, current node does nothing.
 */
class OrgPathItemClickListener implements OnNavigationItemClickListener
{
	final ContactsListActivity activity;

	OrgPathItemClickListener( ContactsListActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onNavigationItemClick( View v, int index )
	{
		if ( index != activity.pathItems.size( ) - 1 )
		{
			// An empty value at index 0 marks the root, which is reached through
			// finishWithSelection instead of a group load.
			if ( index == 0 && TextUtils.isEmpty( activity.pathItems.get( index ).value ) )
			{
				activity.finishWithSelection( );
			}
			else if ( index < activity.pathItems.size( ) - 1 )
			{
				// This index is recorded so that, once the load succeeds, the nodes after it are
				// trimmed. Example: with 4 nodes, tapping index 1 leaves 2.
				activity.lastClickedIndex = index;
				activity.loadGroupMembers( activity.pathItems.get( index ).value );
			}
		}
	}
}
