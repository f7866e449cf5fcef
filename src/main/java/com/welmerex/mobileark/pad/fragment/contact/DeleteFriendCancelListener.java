/*
 * Cancel button of the delete-friend dialog. It only dismisses the dialog and changes no friend
 * data.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.content.DialogInterface;

class  DeleteFriendCancelListener implements DialogInterface.OnClickListener {
	final  DeleteFriendClickListener owner;
		 DeleteFriendCancelListener( DeleteFriendClickListener owner ) {
		this.owner=owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
