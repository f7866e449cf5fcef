/*
 * Cancel-button handler for the new-group dialog that only dismisses it. The stored
 * AddGroupClickListener is not read here.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.content.DialogInterface;

class AddGroupCancelListener implements DialogInterface.OnClickListener{
	final AddGroupClickListener addGroupListener;

	AddGroupCancelListener(AddGroupClickListener listener){
		this.addGroupListener=listener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
