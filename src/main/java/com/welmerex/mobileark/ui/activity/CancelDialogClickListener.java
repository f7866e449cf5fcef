package com.welmerex.mobileark.ui.activity;

import android.view.View;

import com.welmerex.mobileark.ui.widget.GroupNameDialog;

/**
 * Only dismisses the name dialog; the selection is left untouched.
 */
class CancelDialogClickListener implements View.OnClickListener
{
	final CounterButtonClickListener owner;
	final GroupNameDialog dialog;

	CancelDialogClickListener( CounterButtonClickListener owner, GroupNameDialog temp )
	{
		this.owner = owner;
		this.dialog = temp;
	}

	@Override
	public void onClick( View v )
	{
		dialog.dismiss( );// 点击"取消"按钮后,对话框消失
	}
}
