/*
 * Handles the counter button. It first checks the selection size against the allowed maximum, then
 * acts on comeFromType. "imgrouppersonal" returns the selection to the caller. "contactFre"
 * submits a list through imManager, with results going to updateHandler. Any other value opens a
 * GroupNameDialog wired to CancelDialogClickListener and CreateGroupConfirmListener.
 */
package com.welmerex.mobileark.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.ui.widget.GroupNameDialog;
import com.welmerex.mobileark.ui.widget.LoadingDialog2;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

class CounterButtonClickListener implements View.OnClickListener
{
	final ContactsListActivity activity;

	CounterButtonClickListener( ContactsListActivity activity )
	{
		this.activity = activity;
	}

	public void onClick( View v )
	{
		// An empty selection is rejected except for "contactFre", where it means all contacts.
		if ( activity.selectedMembers.size( ) == 0 && !"contactFre".equals( activity.comeFromType ) )
		{
			Toast.makeText( activity, AppUtils.getString2( R.string.contact_not_add_contact ),
					Toast.LENGTH_SHORT ).show( );
		}
		else if ( activity.selectedMembers.size( ) > activity.maxSelect - activity.preselectedMembers.size( ) )//去掉已有群成员后计算个数
		{
			// The limit excludes existing members: with maxSelect 100 and 3 preselected, 97 picks
			// pass and 98 show this toast.
			Toast.makeText( activity, AppUtils.getString2( R.string.contact_common_add_maxnum ),
					Toast.LENGTH_SHORT ).show( );
		}
		else
		{
			if ( "imgrouppersonal".equals( activity.comeFromType ) )
			{
				Intent intent = new Intent( );
				intent.putExtra( "imgroupnewname", "imgroupnewname" );
				// The selection is handed over through the static
				// StartGroupChatActivity.selectedMembers, not the intent; the extra only marks the
				// result.
				StartGroupChatActivity.selectedMembers = activity.selectedMembers;
				activity.setResult( Activity.RESULT_OK, intent );
				activity.finish( );
				return;
			}

			// The loading dialog is created once and reused. CreateGroupConfirmListener relies on
			// it being set here before the name dialog opens.
			if ( activity.dialog == null )
				activity.dialog = new LoadingDialog2( activity );

			if ( "contactFre".equals( activity.comeFromType ) )
			{
				if ( activity.selectedMembers != null && activity.selectedMembers.size( ) == 0 )
				{// 选人数目为0时默认选择的是所有人
					final ArrayList<EnterDetailInfo> contactsListInfos = new ArrayList<EnterDetailInfo>( );
					ArrayList<EnterDetailInfo> allContactsList;
					// The all-contacts source depends on isDirty: getFriendList when set,
					// getFriendsAll otherwise.
					if ( ContactConfig.isDirty )
					{
						allContactsList = activity.imManager.getFriendList( );
					}
					else
					{
						allContactsList = activity.imManager.getFriendsAll( );
					}
					if ( allContactsList != null && allContactsList.size( ) != 0 )
					{
						activity.dialog.showMessage( AppUtils.getString2(R.string.contact_add_group_dialog ) );
						// The submitter is identified as account "@" ecid. The loading message is
						// shown only when there is something to submit.
						activity.imManager.submitList( activity.personInfo.getAccount( ) + "@"
								+ activity.settingInfo.getEcid( ), allContactsList,
								activity.updateHandler );

					}
					else
					{
						Toast.makeText( activity, R.string.contact_not_add_contact, Toast.LENGTH_SHORT ).show( );
					}
				}
				else
				{// 非选所有人
					activity.dialog.showMessage( AppUtils.getString2(
							R.string.contact_add_group_dialog ) );

					activity.imManager.submitList( activity.personInfo.getAccount( ) + "@"
							+ activity.settingInfo.getEcid( ), activity.selectedMembers,
							activity.updateHandler );

				}

			}
			else
				{
				// The same dialog instance is passed twice to CreateGroupConfirmListener, once as
				// temp and once as dialog.
				final GroupNameDialog dialog = new GroupNameDialog( activity );
				Button submitButton = dialog.submitButton;//确定按钮
				Button cancelButton = dialog.cancelButton;//取消按钮
				final EditText input = dialog.contentEdit;//组名称编辑框
				dialog.show( );
				cancelButton.setOnClickListener( new CancelDialogClickListener( this, dialog ) );

				submitButton.setOnClickListener( new CreateGroupConfirmListener( this, dialog, input, dialog ) );
			}
		}
	}
}
