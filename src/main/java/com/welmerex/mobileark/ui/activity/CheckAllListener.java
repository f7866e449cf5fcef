/*
 * Toggles "select all" for the group shown in memberList, keeping the id set checkedIds and the
 * detail list selectedMembers in step. Only rows of type "2" are touched, and self (selfId) and
 * ids in disabledIdsInGroup are skipped. The new state is then pushed to contactAdapter and the
 * counter.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

import com.welmerex.contact.model.EnterDetailInfo;

import java.util.Iterator;

class CheckAllListener implements View.OnClickListener
{
	final ContactsListActivity activity;

	CheckAllListener( ContactsListActivity activity )
	{
		this.activity = activity;
	}

	public void onClick( View v )
	{
		// When hasSelectableMember() returns false, the box is reset to allChecked and nothing else
		// changes.
		if ( !activity.hasSelectableMember( ) )
		{
			activity.checkAllBox.setChecked( activity.allChecked );
			return;
		}

		// Unchecking walks only the current memberList, so members picked while viewing other
		// groups stay in selectedMembers.
		if ( activity.allChecked )
		{
			for ( int i = 0; i < activity.memberList.size( ); i++ )
			{
				if ( "2".equals( activity.memberList.get( i ).type )
						&& !activity.memberList.get( i ).contactid.equals( activity.selfId )
						&& !activity.disabledIdsInGroup.contains( activity.memberList.get( i ).contactid )
						&& activity.checkedIds.contains( activity.memberList.get( i ).contactid ) )
				{
					activity.checkedIds.remove( activity.memberList.get( i ).contactid );
					// selectedMembers holds detail objects rather than ids, so the entry is found
					// by mID. The break right after remove stops the iterator from advancing over
					// a changed list, which would throw ConcurrentModificationException.
					Iterator<EnterDetailInfo> iterator = activity.selectedMembers.iterator( );
					while ( iterator.hasNext( ) )
					{
						EnterDetailInfo info = iterator.next( );
						if ( info.mID.equals( activity.memberList.get( i ).contactid ) )
						{
							activity.selectedMembers.remove( info );
							break;
						}
					}
				}
			}
			activity.allChecked = false;
			activity.checkAllBox.setChecked( activity.allChecked );
		}
		else
		{
			// The checkedIds.contains test keeps already-selected rows from being added twice. For
			// example, with type "2" rows A (self), B (disabled), C (checked) and D, only D is
			// added.
			for ( int i = 0; i < activity.memberList.size( ); i++ )
			{
				if ( "2".equals( activity.memberList.get( i ).type )
						&& !activity.checkedIds.contains( activity.memberList.get( i ).contactid )
						&& !activity.memberList.get( i ).contactid.equals( activity.selfId )
						&& !activity.disabledIdsInGroup.contains( activity.memberList.get( i ).contactid ) )
				{
					activity.checkedIds.add( activity.memberList.get( i ).contactid );
					EnterDetailInfo i_enterDetailInfo = new EnterDetailInfo( );
					i_enterDetailInfo.mID = activity.memberList.get( i ).contactid;
					i_enterDetailInfo.mName = activity.memberList.get( i ).displayname;

					i_enterDetailInfo.mPhoto = activity.memberList.get( i ).photo;
					i_enterDetailInfo.mShortNamePY = activity.memberList.get( i ).jianpin;
					i_enterDetailInfo.im_account = activity.memberList.get( i ).im_account;

					activity.selectedMembers.add( i_enterDetailInfo );
				}
			}
			activity.allChecked = true;
			activity.checkAllBox.setChecked( activity.allChecked );
		}

		// The adapter gets the same checkedIds set and is redrawn, and the counter is refreshed.
		activity.contactAdapter.setSelectedIds( activity.checkedIds );
		activity.contactAdapter.notifyDataSetChanged( );
		activity.updateCounter( );
	}
}
