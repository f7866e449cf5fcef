package com.welmerex.mobileark.ui.activity;

import android.view.View;

import com.welmerex.mobileark.ui.widget.GroupNameDialog;

/**
 * Dismisses the name dialog. Opened from the counter button it leaves the selection untouched;
 * opened from the confirm tap it also clears the members that tap gathered, so the next confirm
 * starts from an empty list.
 */
class CancelDialogClickListener implements View.OnClickListener
{
	final CounterButtonClickListener owner;
	final AddContactConfirmClickListener confirmOwner;
	final GroupNameDialog dialog;

	CancelDialogClickListener( CounterButtonClickListener owner, GroupNameDialog temp )
	{
		this.owner = owner;
		this.confirmOwner = null;
		this.dialog = temp;
	}

	CancelDialogClickListener( AddContactConfirmClickListener owner, GroupNameDialog dialog )
	{
		this.owner = null;
		this.confirmOwner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick( View v )
	{
		if ( confirmOwner != null )
		{
			confirmOwner.activity.resultList.clear( );
		}
		dialog.dismiss( );// 点击"取消"按钮后,对话框消失
	}
}
