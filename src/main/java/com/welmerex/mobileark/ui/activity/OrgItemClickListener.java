package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;

import java.util.Iterator;

/**
 * Handles row taps in the member list. A type "1" row opens that group and stages its breadcrumb
 * entry. Any other row either toggles its selection (types 1 and 3) or opens PersonalInfoActivity
 * (type 2).
 */
class OrgItemClickListener implements AdapterView.OnItemClickListener
{
	final ContactsListActivity activity;

	OrgItemClickListener( ContactsListActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		if ( "1".equals( activity.memberList.get( position ).type ) )
		{
			// currentPath is only staged here. ContactsLoadHandler adds it to the breadcrumb on
			// message 1105 and clears it on 1106.
			activity.loadGroupMembers( activity.memberList.get( position ).contactid );
			activity.currentPath = new NameValuePair( activity.memberList.get( position ).displayname,
					activity.memberList.get( position ).contactid );
		}
		else
		{
			if ( activity.type == 1
					|| activity.type == 3 )
			{
				// Taps on self or on disabled (already preselected) rows are ignored.
				if ( !activity.memberList.get( position ).contactid.equals( activity.selfId )
						&& !activity.disabledIdsInGroup.contains( activity.memberList.get( position ).contactid ) )
				{
					// The toggle updates checkedIds and selectedMembers together. The
					// selectedMembers entry is matched by mID, and the break ends iteration right
					// after the list changes.
					if ( activity.checkedIds.contains( activity.memberList.get( position ).contactid ) )
					{
						activity.checkedIds.remove( activity.memberList.get( position ).contactid );
						Iterator<EnterDetailInfo> iterator = activity.selectedMembers.iterator( );
						while ( iterator.hasNext( ) )
						{
							EnterDetailInfo info = iterator.next( );
							if ( info.mID.equals( activity.memberList.get( position ).contactid ) )
							{
								activity.selectedMembers.remove( info );
								break;
							}
						}
					}
					else
					{
						activity.checkedIds.add( activity.memberList.get( position ).contactid );
						EnterDetailInfo i_enterDetailInfo = new EnterDetailInfo( );
						i_enterDetailInfo.mID = activity.memberList.get( position ).contactid;
						i_enterDetailInfo.mName = activity.memberList.get( position ).displayname;
						i_enterDetailInfo.mPhoto = activity.memberList.get( position ).photo;
						i_enterDetailInfo.mShortNamePY = activity.memberList.get( position ).jianpin;
						i_enterDetailInfo.im_account = activity.memberList.get( position ).im_account;
						activity.selectedMembers.add( i_enterDetailInfo );
					}
					// Check-all state is recomputed after each toggle so the box matches the rows.
					activity.allChecked = activity.isAllSelected( );
					activity.checkAllBox.setChecked( activity.isAllSelected( ) );
					activity.contactAdapter.setSelectedIds( activity.checkedIds );
					activity.contactAdapter.notifyDataSetChanged( );
					activity.updateCounter( );
				}

			}
			else if ( activity.type == 2 )
			{
				// With isDirty set, the activity is given the member id and photo as extras plus a
				// fresh EnterDetailInfo. clickedPosition is recorded and the result is awaited
				// under request code 5.
				if ( ContactConfig.isDirty )
				{
					EnterDetailInfo personDetailInfo = new EnterDetailInfo( );
					Intent intent = new Intent( activity, PersonalInfoActivity.class );
					if ( activity.contactsAll != null && activity.contactsAll.contains( personDetailInfo ) )
					{
						personDetailInfo.isFrequentcontacts = true;
					}
					else
					{
						personDetailInfo.isFrequentcontacts = false;
					}
					Bundle mBudle = new Bundle( );
					mBudle.putSerializable( "personDetailInfo", personDetailInfo );
					intent.putExtra( "memberId",
							activity.memberList.get( position ).contactid );
					intent.putExtra( "photoUrl",
							activity.memberList.get( position ).photo );
					activity.clickedPosition = position;
					intent.putExtras( mBudle );
					activity.startActivityForResult( intent, 5 );
				}
				else
				{
					// Otherwise the full detail comes from imManager and the page is started
					// without waiting for a result.
					EnterDetailInfo personDetailInfo = activity.imManager.getEnterDetail( activity.memberList
							.get( position ).contactid );

					Intent intent = new Intent( activity, PersonalInfoActivity.class );
					// isFrequentcontacts is set by whether contactsAll contains the detail object.
					if ( activity.contactsAll != null && activity.contactsAll.contains( personDetailInfo ) )
					{
						personDetailInfo.isFrequentcontacts = true;
					}
					else
					{
						personDetailInfo.isFrequentcontacts = false;
					}
					Bundle mBudle = new Bundle( );
					mBudle.putSerializable( "personDetailInfo", personDetailInfo );
					intent.putExtras( mBudle );
					activity.startActivity( intent );
				}
			}
		}
	}
}
