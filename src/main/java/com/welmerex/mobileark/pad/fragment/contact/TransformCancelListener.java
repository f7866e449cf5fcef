/*
 * Cancel handler for the forward confirmation dialog. It only dismisses the dialog; the stored
 * parent listener is not read.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.content.DialogInterface;

class TransformCancelListener implements DialogInterface.OnClickListener{
	final FriendItemClickListener parentListener;
	TransformCancelListener(FriendItemClickListener listener){
		this.parentListener=listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
