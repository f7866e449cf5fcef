/*
 * Confirms the group name dialog. It builds a title and parallel account and name arrays from
 * selectedMembers, then calls ImManager.createGroup with results going to updateHandler. For
 * "personal", preselected members are appended to selectedMembers only for the duration of this
 * call and removed afterwards.
 */
package com.welmerex.mobileark.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.manager.ImManager;
import com.welmerex.mobileark.ui.widget.GroupNameDialog;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.util.AppUtils;
import com.welmerex.util.PageTitles;
import com.gzcentaline.mcoaark.R;

class CreateGroupConfirmListener implements View.OnClickListener
{
	final CounterButtonClickListener owner;
	final EditText input;
	final GroupNameDialog tem;
	final GroupNameDialog dialog;

	CreateGroupConfirmListener( CounterButtonClickListener owner, GroupNameDialog temp, EditText input,
			GroupNameDialog dialog )
	{
		this.owner = owner;
		this.tem = temp;
		this.input = input;
		this.dialog = dialog;
	}

	@Override
	public void onClick( View v )
	{
		// isDiscussion from the dialog becomes selectedAll, which is passed on to createGroup.
		owner.activity.selectedAll = tem.isDiscussion;
		if ( "personal".equals( owner.activity.comeFromType ) )
		{// 如果是个人信息界面开始的群聊选择界面
			for ( EnterDetailInfo item : owner.activity.preselectedMembers )
			{// 将预选的群成员添加到选择结果中
				owner.activity.selectedMembers.add( item );
			}
		}
		// activity.dialog was created by CounterButtonClickListener before this dialog was shown.
		owner.activity.dialog.showMessage( AppUtils.getString2( R.string.contact_add_group_dialog ) );

		StringBuffer m_sb = new StringBuffer( );
		String title = input.getText( ).toString( ).trim( );//获取编辑框中群名称
		MobileArkUAAAgent.getInstance( owner.activity ).onEvent(
				"MP_GROUP_CREATE", PageTitles.statLabel12,
				"ContactsListActivity" );

		// A blank title is replaced by a default built from enterDetailInfo.mName and the selected
		// names. For example, with mName "Me" and selections [A, B], the result is "Me、A、B". If
		// mName is empty, nothing is appended and the title stays "".
		if ( TextUtils.isEmpty( title ) )
		{
			if ( owner.activity.enterDetailInfo != null && !TextUtils.isEmpty( owner.activity.enterDetailInfo.mName ) )
			{
				if ( m_sb.indexOf( owner.activity.enterDetailInfo.mName ) < 0 )
				{// 没有输入群会话名称时默认由本人和各个选择人的名字组成
					m_sb.append( owner.activity.enterDetailInfo.mName );
					if ( owner.activity.selectedMembers != null && owner.activity.selectedMembers.size( ) > 0 )
					{
						m_sb.append( "、" );
					}
				}
			}
			for ( int i = 0 ; i < owner.activity.selectedMembers.size( ) ; i++ )
			{
				String name = owner.activity.selectedMembers.get( i ).mName;
				if ( owner.activity.enterDetailInfo != null && !TextUtils.isEmpty( owner.activity.enterDetailInfo.mName ) )
				{
					if ( owner.activity.selectedMembers.size( ) == 0 || i == owner.activity.selectedMembers.size( ) - 1 )
					{
						
						m_sb.append( name );
					}
					else
					{
						
						m_sb.append( name + "、" );
						
					}
				}
			}
			// mName is appended at the end only if the builder does not already contain it.
			if ( owner.activity.enterDetailInfo != null && !TextUtils.isEmpty( owner.activity.enterDetailInfo.mName ) )
			{
				if ( m_sb.indexOf( owner.activity.enterDetailInfo.mName ) < 0 )
				{// 没有输入群会话名称时默认由本人和各个选择人的名字组成
					m_sb.append( "、" + owner.activity.enterDetailInfo.mName );
				}
			}
			title = m_sb.toString( );
		}
		
		// Only titles over 50 characters are cut: a 60-character title becomes its first 30
		// characters plus "...", 33 in total.
		if ( title.length( ) > 50 )
			title = title.substring( 0, 30 ) + "...";

		// The arrays are parallel: index i holds the im_account and mName of the same selected
		// member.
		String[] users = new String[owner.activity.selectedMembers.size( )];
		String[] usernames = new String[owner.activity.selectedMembers.size( )];//存储每个用户名称
		for ( int i = 0 ; i < owner.activity.selectedMembers.size( ) ; i++ )
		{
			if ( i < users.length )
			{
				users[i] = owner.activity.selectedMembers.get( i ).im_account;
				usernames[i] = owner.activity.selectedMembers.get( i ).mName;//准备用户名
			}
		}
		ImManager.getInstance().createGroup(title, "", 1, 1, owner.activity.selectedAll, 1, users, owner.activity.updateHandler, usernames);
		// Removing the preselected entries again leaves selectedMembers holding only the user's
		// own picks.
		if ( "personal".equals( owner.activity.comeFromType ) )
		{// 如果是个人信息界面开始的群聊选择界面
			// 移除之前加入的预选人员
			for ( EnterDetailInfo item : owner.activity.preselectedMembers )
			{
				owner.activity.selectedMembers.remove( item );
			}
		}
		dialog.dismiss( );
	}
}
