/*
 * Receives the results of group member loads. Message 1105 replaces memberList with the list in
 * msg.obj. It rebuilds the self, disabled and checked ids from preselectedMembers and
 * selectedMembers, refreshes the adapter and check-all box, and commits the pending breadcrumb
 * change. Message 1106 reports the failure and drops the pending breadcrumb change. Both paths end
 * by dismissing dialogs.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.GetOnlineGroupOrMemberResponse.GroupOrMemberData;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.ui.adapter.GroupChatMemberAdapter;
import com.welmerex.mobileark.ui.widget.MessageDialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.List;

class ContactsLoadHandler extends Handler
{
	final ContactsListActivity activity;

	ContactsLoadHandler( ContactsListActivity activity )
	{
		this.activity = activity;
	}

	public void handleMessage( Message msg )
	{
		switch ( msg.what )
		{
			case 1105 :
			{
				activity.lastGroupId = activity.currentGroupId;
				if ( activity.memberList != null )
					activity.memberList.clear( );
				// Both id sets are rebuilt from scratch for the new list, so ids from the previous
				// group do not linger. selectedMembers is kept, so picks made in other groups are
				// marked again below when they reappear.
				activity.checkedIds.clear( );
				activity.disabledIdsInGroup.clear( );
				List<GroupOrMemberData> list = (List<GroupOrMemberData>) msg.obj;
				activity.memberList = list;
				if ( list != null )
				{
					for ( GroupOrMemberData m : list )
					{
						// The row whose username matches the logged-in account, ignoring case,
						// becomes selfId and is neither disabled nor checked.
						if ( activity.personInfo.getAccount( ).equalsIgnoreCase( m.username ) )
						{
							activity.selfId = m.contactid;
						}
						else
						{
							// Preselected members become disabled and currently selected members
							// become checked; one id can land in both sets.
							for ( EnterDetailInfo item : activity.preselectedMembers )
							{
								if ( item.mID.equals( m.contactid ) )
								{
									activity.disabledIdsInGroup.add( m.contactid );
									break;
								}
							}
							for ( EnterDetailInfo item : activity.selectedMembers )
							{
								if ( item.mID.equals( m.contactid ) )
								{
									activity.checkedIds.add( m.contactid );
									break;
								}
							}
						}
					}
				}
				if ( activity.memberList == null || activity.memberList.size( ) == 0 )
				{
					activity.noContentLayout.setVisibility( View.VISIBLE );
				}
				else
				{
					activity.noContentLayout.setVisibility( View.GONE );
				}

				try
				{
					// The adapter is created on the first load and reused afterwards through
					// replaceAll.
					if ( activity.contactAdapter == null )
					{
						activity.contactAdapter = new GroupChatMemberAdapter( activity, activity.memberList,
								activity.type );
						activity.contactListView.setAdapter( activity.contactAdapter );
					}
					else
					{
						activity.contactAdapter.replaceAll( activity.memberList );
					}

					activity.contactAdapter.setCurrentContactId( activity.selfId );
					activity.contactAdapter.setSelectedIds( activity.checkedIds );
					activity.contactAdapter.setDisabledIds( activity.disabledIdsInGroup );
					activity.contactAdapter.notifyDataSetChanged( );
				}
				catch ( IllegalArgumentException e )
				{
					// The exception is only printed, so the counter, breadcrumb and dialog steps
					// below still run.
					e.printStackTrace( );
				}

				if ( activity.type == 1 )
				{
					// In type 1 the check-all box follows whether every eligible row is now
					// checked.
					activity.checkAllBox.setChecked( activity.isAllSelected( ) );
					activity.allChecked = activity.isAllSelected( );
				}

				activity.updateCounter( );
				activity.contactListView.setSelection( 0 );
				// currentPath is staged by a tap on a group row and joins the breadcrumb only
				// here, after the load succeeded.
				if ( activity.currentPath != null )
				{
					activity.pathItems.add( activity.currentPath );
					activity.orgPathView.addItem( activity.currentPath );
					activity.currentPath = null;
				}
				// lastClickedIndex is set by a breadcrumb tap, and entries after it are dropped.
				// For example, with pathItems [root, A, B, C] and a tap on index 1, indexes 2 and
				// 3 are removed, leaving [root, A]. orgPathView is then truncated to 2 items.
				while ( activity.lastClickedIndex + 1 < activity.pathItems.size( ) )
				{
					if ( activity.lastClickedIndex == -1 )
						break;
					activity.pathItems.remove( activity.lastClickedIndex + 1 );
				}

				if ( activity.lastClickedIndex != -1 )
				{
					activity.orgPathView.truncateItems( activity.lastClickedIndex + 1 );
				}
				// Resetting to -1 keeps a later group-row load from truncating the breadcrumb
				// again.
				activity.lastClickedIndex = -1;

				activity.dismissDialogs( );
			}
				break;
			case 1106 :
			{
				boolean noPrivilege = false;
				// The no-privilege dialog appears only when type is 2, isDirty is false and arg1
				// is 1117. Every other failure shows a toast.
				if ( activity.type == 2 && !ContactConfig.isDirty
						&& msg.arg1 == 1117 )
				{
					noPrivilege = true;
				}
				if ( noPrivilege )
				{
					new MessageDialogBuilder( activity ).setTitle( AppUtils.getString2( R.string.contact_tip ) )
							.setMessage( AppUtils.getString2( R.string.contact_error_noprivilege ) )
							.setOkButton( R.string.contact_sure, new NoPrivilegeOkListener( this ) )
							.create( ).show( );
				}
				else
				{
					activity.showToast( AppUtils.getString2( R.string.get_contact_error ) );
				}

				// A failed load discards the staged breadcrumb entry and truncation, so the path
				// stays as it was.
				activity.currentPath = null;
				activity.lastClickedIndex = -1;
				activity.dismissDialogs( );
			}
				break;
			default :
				break;
		}

	}
}
