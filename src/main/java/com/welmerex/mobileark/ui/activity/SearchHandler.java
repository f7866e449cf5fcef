package com.welmerex.mobileark.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.ui.adapter.ContactSelectAdapter;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.List;

/**
 * Receives search results for ContactsListActivity. Message 2 reruns searchContacts for groupName.
 * Message 1109 appends a page of results to allMembers, marks self, disabled and checked ids, and
 * shows the list or the no-result layout. Message 1110 reports the error and redisplays what has
 * accumulated. Pull-to-load is enabled only after a full page.
 */
class SearchHandler extends Handler
{
	final ContactsListActivity activity;

	SearchHandler( ContactsListActivity activity )
	{
		this.activity = activity;
	}

	public void handleMessage( Message msg )
	{
		switch ( msg.what )
		{
			case 2 :
			{
				activity.searchContacts( activity.groupName );
			}
				break;
			case 1109 :
			{
				// Each page is appended to allMembers rather than replacing it, so pages
				// accumulate. disabledIds and checkedIdsInGroup are likewise only added to here.
				List<EnterDetailInfo> list = (List<EnterDetailInfo>) msg.obj;
				if ( list != null )
				{
					for ( EnterDetailInfo m : list )
					{
						activity.allMembers.add( m );
						if ( activity.personInfo.getAccount( ).equalsIgnoreCase( m.username ) )
						{
							activity.selfId = m.mID;
						}
						else
						{
							for ( EnterDetailInfo item : activity.preselectedMembers )
							{
								if ( item.mID.equals( m.mID ) )
								{
									activity.disabledIds.add( m.mID );
									break;
								}
							}
							for ( EnterDetailInfo item : activity.selectedMembers )
							{
								if ( item.mID.equals( m.mID ) )
								{
									activity.checkedIdsInGroup.add( m.mID );
									break;
								}
							}
						}
					}
				}
				// If nothing has accumulated, the no-result layout shows the searched groupName.
				if ( activity.allMembers == null || activity.allMembers.size( ) == 0 )
				{

					activity.searchListView.setVisibility( View.GONE );
					activity.noResultLayout.setVisibility( View.VISIBLE );
					activity.clearSearchView.setVisibility( View.VISIBLE );
					activity.emptyText.setText( activity.groupName );

				}
				else
				{
					// The adapter is created once, on the first non-empty result or error, and
					// reused afterwards.
					if ( activity.groupMemberAdapter == null )
					{
						activity.groupMemberAdapter = new ContactSelectAdapter( activity, activity.type );
						activity.searchListView.setAdapter( activity.groupMemberAdapter );
					}

					// Types 1 and 3 get self excluded and selection and disabled state shown, and
					// the counter updated. Type 2 gets a plain list.
					if ( activity.type == 1
							|| activity.type == 3 )
					{
						activity.groupMemberAdapter.setExcludeId( activity.selfId );
						activity.groupMemberAdapter.replaceAll( activity.allMembers );
						activity.groupMemberAdapter.setSelectedIds( activity.checkedIdsInGroup );
						activity.groupMemberAdapter.setDisabledIds( activity.disabledIds );
						activity.groupMemberAdapter.notifyDataSetChanged( );
						activity.updateCounter( );
					}
					else if ( activity.type == 2 )
					{
						activity.groupMemberAdapter.replaceAll( activity.allMembers );
						activity.groupMemberAdapter.notifyDataSetChanged( );
					}
					// fewer than a full page of results means there is nothing more to load
					if ( list == null || list.size( ) < 15 )
					{
						// For example, a page of 15 keeps loading on and searchMode true, while 14
						// results or a null list turn both off.
						activity.searchListView.setPullLoadEnable( false );
						activity.searchMode = false;
					}
					else
					{
						activity.searchListView.setPullLoadEnable( true );
						activity.searchMode = true;
					}

					activity.searchListView.setVisibility( View.VISIBLE );
					activity.noResultLayout.setVisibility( View.GONE );
					activity.clearSearchView.setVisibility( View.VISIBLE );

				}
				// multiSelect is set after both a successful search and an error.
				activity.multiSelect = true;
				activity.dismissDialogs( );
			}
				break;
			case 1110 :
			{
				// The error message is followed by the text of msg.obj.
				Toast.makeText( activity,
						AppUtils.getString2( R.string.get_contact_error ) + msg.obj,
						Toast.LENGTH_SHORT ).show( );
				if ( activity.groupMemberAdapter == null )
				{
					activity.groupMemberAdapter = new ContactSelectAdapter( activity, activity.type );
					activity.searchListView.setAdapter( activity.groupMemberAdapter );
				}

				activity.groupMemberAdapter.replaceAll( activity.allMembers );
				activity.groupMemberAdapter.notifyDataSetChanged( );
				activity.multiSelect = true;
				// Pull-to-load is turned back on after an error so the list can request again.
				activity.searchListView.setPullLoadEnable( true );
				activity.dismissDialogs( );
			}
				break;
			default :
				break;
		}
	}
}
